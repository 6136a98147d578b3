/*
 * Menu action that passes the export request to the watchlist panel held by the menu.
 */
package ixnenia.ui3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportListener implements ActionListener {

	final WatchlistMenu menu;

	ExportListener(WatchlistMenu menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.watchlistPanel.export();
	}

}
