/*
 * Sends each action event, with its owning CsvImportPanel, to CsvImportPanel.goBack and does
 * nothing else.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackListener implements ActionListener {

    final CsvImportPanel owner;

    BackListener(final CsvImportPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        CsvImportPanel.goBack(this.owner, event);
    }
}
