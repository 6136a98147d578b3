package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommitActionListener implements ActionListener {

    final CsvImportPanel owner;

    CommitActionListener(final CsvImportPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        CsvImportPanel.goBack(this.owner, event);
    }
}
