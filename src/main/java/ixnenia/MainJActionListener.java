package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainJActionListener implements ActionListener {
    final Main main;

    MainJActionListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.handleMainJ(this.main, event);
    }
}
