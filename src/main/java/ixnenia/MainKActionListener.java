package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainKActionListener implements ActionListener {
    final Main main;

    MainKActionListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.handleMainK(this.main, event);
    }
}
