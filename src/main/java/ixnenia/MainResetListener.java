/*
 * ActionListener that forwards each reset action event, with its Main instance, to
 * Main.handleReset.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainResetListener implements ActionListener {
    final Main main;

    MainResetListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Main.handleReset(main, e);
    }
}
