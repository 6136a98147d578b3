package ixnenia.ui3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {

	final WatchlistMenu menu;

	ReloadListener(WatchlistMenu pupuMenu) {
		menu = pupuMenu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.settingsPanel.reload();
	}

}
