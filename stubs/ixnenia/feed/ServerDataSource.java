// Stand-in for the live-quote server data source: the server and its protocol are not in the tree.
// It is never connected: isAvailable() is false, it offers no intervals and downloads nothing.
package ixnenia.feed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ixnenia.core.Dataset;
import ixnenia.core.Interval;
import ixnenia.model.StockScript;
import ixnenia.model2.WatchlistTableModel;

public class ServerDataSource extends AppState {

    private static final String NAME = "Server (not connected)";

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * @return <code>false</code>: the server is not connected
     */
    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Fetch the current state from the server; without a server there is nothing to fetch.
     */
    public void fetch() {
    }

    @Override
    public Interval[] getIntervals() {
        return new Interval[0];
    }

    @Override
    public Interval[] getDefaultIntervals(int rectype) {
        return new Interval[0];
    }

    @Override
    public void downloadBars(StockScript script, String interval, Date dateFrom, Date dateTo, boolean skipFirst)
            throws IOException {
        throw new IOException(NAME);
    }

    @Override
    public String fetchLine(String symbol) {
        return null;
    }

    @Override
    public void loadSeries(WatchlistTableModel lastRow, String symbol) {
    }

    @Override
    public List<String> getColumns() {
        return new ArrayList<String>();
    }

    @Override
    public void prepareDataset(Dataset dataset) {
    }

    @Override
    public void importDataset(Dataset dataset, boolean continuous) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean isRealtime() {
        return false;
    }

    @Override
    public boolean isIntraday() {
        return false;
    }

    @Override
    public boolean isAdjustable() {
        return false;
    }

    @Override
    public String toString() {
        return NAME;
    }
}
