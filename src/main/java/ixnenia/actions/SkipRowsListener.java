/*
 * On every change of the skip-rows control, passes the owning panel and the event to
 * CsvImportPanel.refreshPreview.
 */
package ixnenia.actions;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SkipRowsListener implements ChangeListener {

    final CsvImportPanel owner;

    SkipRowsListener(final CsvImportPanel owner) {
        this.owner = owner;
    }

    public void stateChanged(final ChangeEvent event) {
        CsvImportPanel.refreshPreview(this.owner, event);
    }
}
