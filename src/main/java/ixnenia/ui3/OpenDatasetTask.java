/*
 * Runnable that adds one dataset to the application's currently active document, passing true as
 * the second argument of addDataset.
 */
package ixnenia.ui3;

import ixnenia.ApplicationState;
import ixnenia.core.Dataset;

/*
 * Adds the dataset to the active document.
 */

class OpenDatasetTask implements Runnable {

	final Dataset dataset;
	final WatchlistPanel panel;

	OpenDatasetTask(WatchlistPanel panel, Dataset dataset) {
		this.panel = panel;
		this.dataset = dataset;
	}

	@Override
	public void run() {
		ApplicationState.getActiveDocument().addDataset(dataset, true);
	}
}
