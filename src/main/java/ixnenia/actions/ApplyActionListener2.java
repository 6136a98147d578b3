package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener2 implements ActionListener {

    final CsvImportPanel owner;

    ApplyActionListener2(final CsvImportPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        CsvImportPanel.startImport(this.owner, event);
    }
}
