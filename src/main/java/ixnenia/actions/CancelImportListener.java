/*
 * Passes each action event, with its CsvImportPanel, to CsvImportPanel.cancel, with no checks of
 * its own.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelImportListener implements ActionListener {

    final CsvImportPanel owner;

    CancelImportListener(final CsvImportPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        CsvImportPanel.cancel(this.owner, event);
    }
}
