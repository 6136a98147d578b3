package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainSaveActionListener implements ActionListener {

    final Main main;

    MainSaveActionListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Main.onSave(main, evt);
    }
}
