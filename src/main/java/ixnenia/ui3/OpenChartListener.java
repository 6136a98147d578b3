/*
 * Menu action that opens the dataset behind the selected watchlist row in the main application,
 * looking it up through the row's group key.
 */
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

	OpenChartListener(WatchlistMenu menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The smallest selected view row is converted to a model index, so a sorted or filtered
		// table still picks the right group.
		int row = WatchlistPanel.getTable(menu.watchlistPanel).convertRowIndexToModel(WatchlistPanel.getTable(menu.watchlistPanel).getSelectionModel().getMinSelectionIndex());

		QuoteGroup group = WatchlistPanel.getTableModel(menu.watchlistPanel).getGroups().get(row);

		// The group key is the lookup key into the panel's dataset map.
		Dataset dataset = WatchlistPanel.getDatasets(menu.watchlistPanel).get(group.getKey());
		ApplicationState.getMainApp().openDataset(dataset, null, true, true);
	}

}
