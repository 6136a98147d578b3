package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainCommandListener implements ActionListener {
    final Main main;

    MainCommandListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Main.handleCommand(main, e);
    }
}
