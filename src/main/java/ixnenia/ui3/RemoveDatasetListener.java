/*
 * Menu action that removes the dataset behind the selected watchlist row. It drops the dataset
 * from the active document, then from the panel's dataset map, then from the table model.
 */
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
		// This is the model index of the smallest selected view row. The same index selects the
		// group from the groups list and is also passed to removeRow.
		int row = WatchlistPanel.getTable(menu.watchlistPanel).convertRowIndexToModel(WatchlistPanel.getTable(menu.watchlistPanel).getSelectionModel().getMinSelectionIndex());
		QuoteGroup group = WatchlistPanel.getTableModel(menu.watchlistPanel).getGroups().get(row);

		// The panel's updating flag is set before the removal and cleared after it. The dataset
		// map is locked while the dataset is looked up by key, removed from the document, removed
		// from the map and removed from the model, in that order.
		WatchlistPanel.setUpdating(menu.watchlistPanel, true);
		synchronized (WatchlistPanel.getDatasets(menu.watchlistPanel)) {
			Dataset d = WatchlistPanel.getDatasets(menu.watchlistPanel).get(group.getKey());
			ApplicationState.getActiveDocument().removeDataset(d);

			WatchlistPanel.getDatasets(menu.watchlistPanel).remove(group.getKey());
			WatchlistPanel.getTableModel(menu.watchlistPanel).removeRow(row);
		}
		WatchlistPanel.setUpdating(menu.watchlistPanel, false);

		if (WatchlistPanel.controlFlag) {
			Main.flowCounter++;
		}
	}

}
