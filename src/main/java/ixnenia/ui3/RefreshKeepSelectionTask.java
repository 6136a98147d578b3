/*
 * Runnable that refreshes the watchlist table and then restores the selected row.
 */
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
		// The row is read before fireTableDataChanged, which clears the JTable selection, and is
		// then selected again. The saved value is a view index and is reselected as a view index.
		int row = WatchlistPanel.getTable(updater.watchlistPanel).getSelectionModel().getMinSelectionIndex();
		WatchlistPanel.getTableModel(updater.watchlistPanel).fireTableDataChanged();
		WatchlistPanel.getTable(updater.watchlistPanel).getSelectionModel().setSelectionInterval(row, row);
	}
}
