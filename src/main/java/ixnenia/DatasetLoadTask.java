package ixnenia;

import ixnenia.core.Dataset;
import ixnenia.feed.AppState;

class DatasetLoadTask implements Runnable {
    final AppState panel;
    final Dataset dataset;
    final Main main;

    DatasetLoadTask(Main main, AppState panel, Dataset dataset) {
        this.main = main;
        this.panel = panel;
        this.dataset = dataset;
    }

    @Override
    public void run() {
        this.panel.loadDataset(this.dataset, true);
    }
}
