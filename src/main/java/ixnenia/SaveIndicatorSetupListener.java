/*
 * Forwards each action event and its Main to Main.handleSaveIndicatorSetup, on the thread that
 * delivers the event.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveIndicatorSetupListener implements ActionListener {

    final Main main;

    SaveIndicatorSetupListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Main.handleSaveIndicatorSetup(main, evt);
    }
}
