package ixnenia.actions;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeListener implements ChangeListener {

    final CsvImportPanel owner;

    StateChangeListener(final CsvImportPanel owner) {
        this.owner = owner;
    }

    public void stateChanged(final ChangeEvent event) {
        CsvImportPanel.refreshPreview(this.owner, event);
    }
}
