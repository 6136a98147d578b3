package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainKCloseListener implements ActionListener {
    final Main main;

    MainKCloseListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.handleMainKClose(this.main);
    }
}
