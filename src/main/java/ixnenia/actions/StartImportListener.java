/*
 * Starts a CSV import by passing its owning panel and the action event to
 * CsvImportPanel.startImport on each action.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartImportListener implements ActionListener {

    final CsvImportPanel owner;

    StartImportListener(final CsvImportPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        CsvImportPanel.startImport(this.owner, event);
    }
}
