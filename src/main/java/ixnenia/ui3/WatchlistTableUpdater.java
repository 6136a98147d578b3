/*
 * Loads each group's datasets through a fresh DatasetCache on a worker thread and stores them in
 * the panel's shared symbol map. Opening each dataset, adding the new symbols to the table and the
 * final redraw are all queued onto the event thread. Between these steps, the quotes of every
 * symbol in the map are loaded, with an early stop when the panel reports it is updating.
 */
package ixnenia.ui3;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import ixnenia.ApplicationState;
import ixnenia.actions.DatasetCache;
import ixnenia.core.Dataset;
import ixnenia.model.ScriptGroup;

/**
 * Fills the watchlist off the event thread: loads the datasets of the new
 * groups, adds them to the active document and to the table, then has the
 * data source fill the quotes of every symbol and redraws the table.
 */
class WatchlistTableUpdater implements Runnable {

    final WatchlistPanel watchlistPanel;
    final List<ScriptGroup> groups;

    WatchlistTableUpdater(WatchlistPanel panel, List<ScriptGroup> groups) {
        watchlistPanel = panel;
        this.groups = groups;
    }

    @Override
    public void run() {
        List<String> symbols = new ArrayList<String>();
        for (ScriptGroup group : groups) {
            DatasetCache cache = new DatasetCache();
            cache.loadDatasets(ApplicationState.getActiveDocument(), group, group.getInterval());
            List<Dataset> loaded = cache.getDatasetsFor(group);
            // A group whose datasets could not be loaded yields null and is skipped.
            if (loaded == null) {
                continue;
            }
            for (Dataset dataset : loaded) {
                // The map is shared with other threads, so every put takes its lock.
                synchronized (WatchlistPanel.getDatasets(watchlistPanel)) {
                    WatchlistPanel.getDatasets(watchlistPanel).put(dataset.getSymbol(), dataset);
                }
                symbols.add(dataset.getSymbol());
                SwingUtilities.invokeLater(new OpenDatasetTask(watchlistPanel, dataset));
            }
        }
        // One task adds all new symbols at once; none is queued when nothing loaded.
        if (!symbols.isEmpty()) {
            SwingUtilities.invokeLater(new AddSymbolsTask(watchlistPanel, symbols));
        }

        List<String> all;
        synchronized (WatchlistPanel.getDatasets(watchlistPanel)) {
            // A snapshot taken under the lock lets loadSeries below run without holding it.
            all = new ArrayList<String>(WatchlistPanel.getDatasets(watchlistPanel).keySet());
        }
        // Covers every symbol in the map, including those added before this run.
        for (String symbol : all) {
            // Stopping early still reaches the refresh below.
            if (watchlistPanel.isUpdating()) {
                break;
            }
            ApplicationState.getActiveDocument().loadSeries(WatchlistPanel.getTableModel(watchlistPanel), symbol);
        }
        // Queued last, so it runs after the open and add tasks posted above.
        SwingUtilities.invokeLater(new RefreshKeepSelectionTask(this));
    }
}
