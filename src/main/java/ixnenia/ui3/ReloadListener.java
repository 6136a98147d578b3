/*
 * Menu action that asks the menu's watchlist panel to reload.
 */
package ixnenia.ui3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {

	final WatchlistMenu menu;

	ReloadListener(WatchlistMenu menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.watchlistPanel.reload();
	}

}
