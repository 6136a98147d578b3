package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataProviderListener implements ActionListener {

    final CsvImportPanel owner;

    DataProviderListener(final CsvImportPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        CsvImportPanel.onDataProviderSelected(this.owner);
    }
}
