/*
 * Runnable that tells the panel's table model that all of its data changed.
 */
package ixnenia.ui3;

class RedrawTableTask implements Runnable {

	final WatchlistPanel panel;

	RedrawTableTask(WatchlistPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		WatchlistPanel.getTableModel(panel).fireTableDataChanged();
	}
}
