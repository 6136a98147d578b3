package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainCloseListener implements ActionListener {
    final Main main;

    MainCloseListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Main.handleClose(main, e);
    }
}
