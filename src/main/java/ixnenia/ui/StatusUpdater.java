/*
 * Runnable that sets the busy flag, the visibility and the text of the main application's busy
 * label from values fixed at construction.
 */
package ixnenia.ui;

import ixnenia.ApplicationState;

class StatusUpdater implements Runnable {
    final DatasetLoader owner;

    final boolean busy;

    final boolean visible;

    final String text;

    StatusUpdater(DatasetLoader owner, boolean busy, boolean visible, String text) {
        this.owner = owner;
        this.busy = busy;
        this.visible = visible;
        this.text = text;
    }

    @Override
    public void run() {
        // Each step fetches the label again through ApplicationState.
        ApplicationState.getMainApp().getBusyLabel().setBusy(busy);
        ApplicationState.getMainApp().getBusyLabel().setVisible(visible);
        ApplicationState.getMainApp().getBusyLabel().setText(text);
    }
}
