/*
 * Reloads one dataset from its data source with loadDataset(dataset, true); Main.refreshCharts
 * runs one per open chart, each on its own thread.
 */
package ixnenia;

import ixnenia.core.Dataset;
import ixnenia.feed.AppState;

class DatasetLoadTask implements Runnable {
    final AppState feed;
    final Dataset dataset;
    final Main main;

    DatasetLoadTask(Main main, AppState feed, Dataset dataset) {
        this.main = main;
        this.feed = feed;
        this.dataset = dataset;
    }

    @Override
    public void run() {
        this.feed.loadDataset(this.dataset, true);
    }
}
