package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainNActionListener implements ActionListener {
    final Main main;

    MainNActionListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.handleMainN(this.main, event);
    }
}
