package ixnenia.ui3;

import ixnenia.ApplicationState;
import ixnenia.core.Dataset;

/*
 * Adds the dataset to the active document.
 */

class OpenDatasetTask implements Runnable {

	final Dataset dataset;
	final SettingsPanel panel;

	OpenDatasetTask(SettingsPanel tableUpdater, Dataset d) {
		panel = tableUpdater;
		dataset = d;
	}

	@Override
	public void run() {
		ApplicationState.getActiveDocument().addDataset(dataset, true);
	}
}
