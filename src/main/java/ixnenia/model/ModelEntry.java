package ixnenia.model;

import ixnenia.core.Dataset;

/**
 * A dataset a data source keeps open, and whether it is loaded.
 */
public class ModelEntry {
	private final Dataset dataset;
	private boolean loaded;

	public ModelEntry(Dataset dataset, boolean loaded) {
		this.dataset = dataset;
		this.loaded = loaded;
	}

	public Dataset getDataset() {
		return dataset;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
