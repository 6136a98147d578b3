/*
 * Opens the alert script editor: each action goes to Main.handleAlertScripts, which shows it in a
 * non-modal dialog.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlertScriptsListener implements ActionListener {
    final Main main;

    AlertScriptsListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.handleAlertScripts(this.main, event);
    }
}
