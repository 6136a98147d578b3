/*
 * Runnable that adds its dataset back to the application's active document, calling addDataset
 * with true, the same call OpenDatasetTask makes.
 */
package ixnenia.ui3;

import ixnenia.ApplicationState;
import ixnenia.core.Dataset;

class ReopenDatasetTask implements Runnable {

    final Dataset dataset;
    final WatchlistPanel panel;


    ReopenDatasetTask(WatchlistPanel panel, Dataset dataset) {
        this.panel = panel;
        this.dataset = dataset;
    }


    @Override
    public void run() {
        ApplicationState.getActiveDocument().addDataset(dataset, true);
    }

}
