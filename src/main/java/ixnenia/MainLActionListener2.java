package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainLActionListener2 implements ActionListener {
    final Main main;

    MainLActionListener2(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.handleMainL(this.main, event);
    }
}
