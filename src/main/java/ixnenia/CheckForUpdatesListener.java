/*
 * The update check menu item: each action calls Main.handleCheckForUpdates, which starts a new
 * UpdateChecker.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckForUpdatesListener implements ActionListener {
    
    final Main main;

    CheckForUpdatesListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Main.handleCheckForUpdates(main, evt);
    }
}
