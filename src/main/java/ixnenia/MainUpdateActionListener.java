package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainUpdateActionListener implements ActionListener {
    
    final Main main;

    MainUpdateActionListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Main.onUpdate(main, evt);
    }
}
