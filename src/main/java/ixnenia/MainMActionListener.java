package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainMActionListener implements ActionListener {
    final Main main;

    MainMActionListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.handleMainM(this.main, event);
    }
}
