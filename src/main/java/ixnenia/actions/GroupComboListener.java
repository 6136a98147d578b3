/*
 * Forwards each action from the group combo to CsvImportPanel.onGroupSelected for the owning
 * panel; the event itself is not passed on.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupComboListener implements ActionListener {

    final CsvImportPanel owner;

    GroupComboListener(final CsvImportPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        CsvImportPanel.onGroupSelected(this.owner);
    }
}
