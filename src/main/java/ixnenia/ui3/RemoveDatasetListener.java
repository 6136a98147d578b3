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
		int row = SettingsPanel.getTable(menu.settingsPanel).convertRowIndexToModel(SettingsPanel.getTable(menu.settingsPanel).getSelectionModel().getMinSelectionIndex());
		QuoteGroup group = SettingsPanel.getTableModel(menu.settingsPanel).getGroups().get(row);

		SettingsPanel.setUpdating(menu.settingsPanel, true);
		synchronized (SettingsPanel.getDatasets(menu.settingsPanel)) {
			Dataset d = SettingsPanel.getDatasets(menu.settingsPanel).get(group.getKey());
			ApplicationState.getActiveDocument().removeDataset(d);

			SettingsPanel.getDatasets(menu.settingsPanel).remove(group.getKey());
			SettingsPanel.getTableModel(menu.settingsPanel).removeRow(row);
		}
		SettingsPanel.setUpdating(menu.settingsPanel, false);

		if (SettingsPanel.controlFlag) {
			Main.flowCounter++;
		}
	}

}
