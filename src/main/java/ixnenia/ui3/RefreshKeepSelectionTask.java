package ixnenia.ui3;

/*
 * Keep the selection in the watchlist table.
 */

class RefreshKeepSelectionTask implements Runnable {

	final WatchlistTableUpdater updater;

	RefreshKeepSelectionTask(WatchlistTableUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		int row = WatchlistPanel.getTable(updater.settingsPanel).getSelectionModel().getMinSelectionIndex();
		WatchlistPanel.getTableModel(updater.settingsPanel).fireTableDataChanged();
		WatchlistPanel.getTable(updater.settingsPanel).getSelectionModel().setSelectionInterval(row, row);
	}
}
