package ixnenia.ui3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ixnenia.ApplicationState;
import ixnenia.Main;
import ixnenia.core.Dataset;

/*
 * Removes a set from the loaded sets.
 */
class RemoveDatasetListener implements ActionListener {

	final WatchlistMenu menu;

	RemoveDatasetListener(WatchlistMenu menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int row = WatchlistPanel.getTable(menu.settingsPanel).convertRowIndexToModel(WatchlistPanel.getTable(menu.settingsPanel).getSelectionModel().getMinSelectionIndex());
		QuoteGroup group = WatchlistPanel.getTableModel(menu.settingsPanel).getGroups().get(row);

		WatchlistPanel.setUpdating(menu.settingsPanel, true);
		synchronized (WatchlistPanel.getDatasets(menu.settingsPanel)) {
			Dataset d = WatchlistPanel.getDatasets(menu.settingsPanel).get(group.getKey());
			ApplicationState.getActiveDocument().removeDataset(d);

			WatchlistPanel.getDatasets(menu.settingsPanel).remove(group.getKey());
			WatchlistPanel.getTableModel(menu.settingsPanel).removeRow(row);
		}
		WatchlistPanel.setUpdating(menu.settingsPanel, false);

		if (WatchlistPanel.controlFlag) {
			Main.flowCounter++;
		}
	}

}
