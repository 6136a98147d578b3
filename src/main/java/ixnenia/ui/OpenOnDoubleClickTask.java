/*
 * Runnable that calls DatasetPanel.loadSelectedOf for the panel of its owning TableMouseListener.
 */
package ixnenia.ui;

class OpenOnDoubleClickTask implements Runnable {
    final TableMouseListener owner;

    OpenOnDoubleClickTask(TableMouseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DatasetPanel.loadSelectedOf(owner.panel);
    }
}
