package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventActionListener implements ActionListener {

    final CsvImportPanel owner;

    EventActionListener(final CsvImportPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        CsvImportPanel.cancel(this.owner, event);
    }
}
