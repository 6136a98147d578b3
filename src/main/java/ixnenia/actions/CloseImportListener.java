/*
 * Forwards each action event, with its ImportHost, to ImportHost.invokeCloseDialog, with no checks
 * of its own.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseImportListener implements ActionListener {
    
    final ImportHost impHost;
    
    CloseImportListener(ImportHost impHost) {
        this.impHost = impHost;
    }

    public void actionPerformed(ActionEvent e) {
        ImportHost.invokeCloseDialog(impHost, e);
    }
}
