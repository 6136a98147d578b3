package ixnenia.ui3;

import ixnenia.ApplicationState;
import ixnenia.core.Dataset;

class ReopenDatasetTask implements Runnable {

    final Dataset dataset;
    final SettingsPanel panel;


    ReopenDatasetTask(SettingsPanel tableUpdater, Dataset d) {
        panel = tableUpdater;
        dataset = d;
    }


    @Override
    public void run() {
        ApplicationState.getActiveDocument().addDataset(dataset, true);
    }

}
