/*
 * Menu action that empties the watchlist by calling clear on the menu's watchlist panel.
 */
package ixnenia.ui3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {

	final WatchlistMenu menu;

	ClearListener(WatchlistMenu menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.watchlistPanel.clear();
	}

}
