/*
 * Tells the watchlist's table model that all its data changed, so the table re-reads every row.
 */
package ixnenia.ui3;

class RefreshTableTask implements Runnable {

	final WatchlistPanel panel;

	RefreshTableTask(WatchlistPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		WatchlistPanel.getTableModel(panel).fireTableDataChanged();
	}
}
