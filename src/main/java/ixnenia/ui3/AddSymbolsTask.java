/*
 * Adds the given symbol names to the panel's table model, one at a time and in list order, and
 * notifies the table after each one.
 */
package ixnenia.ui3;

import java.util.List;

class AddSymbolsTask implements Runnable {

	final List symbols;
	final WatchlistPanel panel;

	AddSymbolsTask(WatchlistPanel panel, List symbols) {
		this.panel = panel;
		this.symbols = symbols;
	}

	public void run() {
		boolean flag = WatchlistPanel.controlFlag;

		// The raw List is cast to Iterable<String>, so a non-String element throws
		// ClassCastException.
		for (String scriptName : (Iterable<String>) symbols) {
			WatchlistPanel.getTableModel(panel).addSymbol(scriptName);
			WatchlistPanel.getTableModel(panel).fireTableDataChanged();

			if (flag) {
				break;
			}
		}
	}
}
