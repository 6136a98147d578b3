/*
 * Calls DatasetPanel.loadSelectedOf for the panel reached through its listener's
 * TableMouseListener owner.
 */
package ixnenia.ui;

class LoadSelectedTask implements Runnable {
    final LoadMenuListener owner;

    LoadSelectedTask(LoadMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DatasetPanel.loadSelectedOf(owner.owner.panel);
    }
}
