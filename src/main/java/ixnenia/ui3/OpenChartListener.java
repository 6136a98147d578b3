package ixnenia.ui3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ixnenia.ApplicationState;
import ixnenia.core.Dataset;

/*
 * Open selected sets for chart pages.
 */
class OpenChartListener implements ActionListener {

	final WatchlistMenu menu;

	OpenChartListener(WatchlistMenu pupuMenu) {
		menu = pupuMenu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int row = SettingsPanel.getTable(menu.settingsPanel).convertRowIndexToModel(SettingsPanel.getTable(menu.settingsPanel).getSelectionModel().getMinSelectionIndex());

		QuoteGroup g = SettingsPanel.getTableModel(menu.settingsPanel).getGroups().get(row);

		Dataset d = SettingsPanel.getDatasets(menu.settingsPanel).get(g.getKey());
		ApplicationState.getMainApp().openDataset(d, null, true, true);
	}

}
