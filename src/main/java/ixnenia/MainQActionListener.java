package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainQActionListener implements ActionListener {
    final Main main;

    MainQActionListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.handleMainQ(this.main);
    }
}
