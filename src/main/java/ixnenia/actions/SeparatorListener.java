/*
 * Reloads the owning CSV panel's files through CsvImportPanel.reloadFiles whenever the separator
 * control fires an action.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SeparatorListener implements ActionListener {

    final CsvImportPanel owner;

    SeparatorListener(final CsvImportPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        CsvImportPanel.reloadFiles(this.owner);
    }
}
