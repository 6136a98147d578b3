/*
 * Passes each action, with its owner, to ImportHost.invokeImportFiles; the listener holds no state
 * beyond the owner.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportFilesListener implements ActionListener {

    final ImportHost owner;

    ImportFilesListener(final ImportHost owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        ImportHost.invokeImportFiles(this.owner, event);
    }
}
