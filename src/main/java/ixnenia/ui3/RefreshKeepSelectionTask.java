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
		int row = SettingsPanel.getTable(updater.settingsPanel).getSelectionModel().getMinSelectionIndex();
		SettingsPanel.getTableModel(updater.settingsPanel).fireTableDataChanged();
		SettingsPanel.getTable(updater.settingsPanel).getSelectionModel().setSelectionInterval(row, row);
	}
}
