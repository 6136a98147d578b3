package ixnenia.feed;

import com.sosnoski.util.array.DoubleArray;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jfree.data.time.Millisecond;

import ixnenia.ErrorReporter;
import ixnenia.core.Dataset;
import ixnenia.core.Interval;
import ixnenia.exceptions.CancelActionException;
import ixnenia.jfreechart.MutableOHLCSeries;
import ixnenia.model.Bar;
import ixnenia.model.ModelEntry;
import ixnenia.model.QuoteStore;
import ixnenia.model.SeriesRepository;
import ixnenia.model.StockModel;
import ixnenia.model.StockScript;
import ixnenia.model2.WatchlistTableModel;

/**
 * Base of the data sources. A source downloads the bars of a series into the
 * series' quote file (see {@link QuoteStore}); this class reads those files back
 * into datasets, merges the datasets of a group into a composite and keeps the
 * datasets that are open on the source.
 */
public abstract class AppState {

    /**
     * Flag read by the live-feed helpers.
     */
    public static int counter;

    private final List<ModelEntry> entries = new ArrayList<ModelEntry>();

    /**
     * Get the name of this source; groups and series store it as their data provider.
     *
     * @return source name
     */
    public abstract String getName();

    public abstract Interval[] getIntervals();

    public abstract Interval[] getDefaultIntervals(int rectype);

    /**
     * Download bars of a series into its quote file.
     *
     * @param script series to download
     * @param interval name of the interval
     * @param dateFrom first date
     * @param dateTo last date
     * @param skipFirst <code>true</code> to append to the stored bars
     */
    public abstract void downloadBars(StockScript script, String interval, Date dateFrom, Date dateTo, boolean skipFirst)
            throws FileNotFoundException, IOException, CancelActionException;

    public abstract String fetchLine(String symbol);

    public abstract void loadSeries(WatchlistTableModel lastRow, String symbol);

    public abstract List<String> getColumns();

    /**
     * Called with each dataset read from the quote files.
     */
    public abstract void prepareDataset(Dataset dataset);

    public abstract void importDataset(Dataset dataset, boolean continuous);

    public abstract void refresh();

    public abstract void disconnect();

    public abstract boolean isAvailable();

    public abstract boolean isRealtime();

    public abstract boolean isIntraday();

    /**
     * @return <code>true</code> if the quote files of this source hold the
     * extra column (the adjusted close) that {@link #adjustBar(Bar)} reads
     */
    public abstract boolean isAdjustable();

    /**
     * Adjust a bar read from an adjustable source; does nothing here.
     */
    public void adjustBar(Bar bar) {
    }

    /**
     * Update an open dataset from the source; does nothing here.
     */
    public void update(ModelEntry entry) {
    }

    /**
     * Find the interval of the given length as the named source labels it.
     *
     * @param provider name of the data source
     * @param seconds interval length in seconds
     * @return the interval, <code>null</code> without a length
     */
    public static Interval resolveInterval(String provider, Integer seconds) {
        if (seconds == null) {
            return null;
        }
        if (HistoryFeed.name.equals(provider)) {
            Interval interval = HistoryFeed.getInterval(seconds);
            if (interval != null) {
                return interval;
            }
        }
        return FileHistoryProvider.intervalOf(seconds);
    }

    // the names callers use for the provider name

    public String getDataprovider() {
        return getName();
    }

    public String getDataProvider() {
        return getName();
    }

    public String getProviderName() {
        return getName();
    }

    public String getProvider() {
        return getName();
    }

    public String getDescription() {
        return getName();
    }

    /**
     * @return whether the quote files of this source hold the extra column
     */
    public boolean getStoragePath() {
        return isAdjustable();
    }

    /**
     * Bring the quote file of a series up to date: download from the later of
     * the given date and the last stored bar up to now, then sort the file,
     * drop repeated bars and store the new date range of the series.
     *
     * @param provider name of the data source of the group
     * @param interval interval of the group
     * @param script series to update
     * @param from first date wanted
     * @param dataset the dataset of the series if one is open, else <code>null</code>
     */
    public void download(String provider, Interval interval, StockScript script, Calendar from, Dataset dataset)
            throws FileNotFoundException, IOException, CancelActionException, SQLException {
        Date start = from.getTime();
        boolean append = false;
        if (script.getDatTo() != null
                && (script.getDatFrom() == null || !script.getDatFrom().after(start))) {
            start = script.getDatTo();
            append = true;
        }
        Date end = new Date();
        SwingUtilities.invokeLater(new SymbolLabelUpdater(this, script));
        downloadBars(script, interval == null ? null : interval.toString(), start, end, append);
        new QuoteStore().rebuildHistory(script, isAdjustable());
        script.setLastUpdate(end);
        SeriesRepository repository = new SeriesRepository();
        repository.save(script);
        repository.commit();
    }

    public void downloadQuotes(String provider, Interval interval, StockScript script, Calendar from, Dataset dataset)
            throws FileNotFoundException, IOException, CancelActionException, SQLException {
        download(provider, interval, script, from, dataset);
    }

    public void downloadData(String provider, Interval interval, StockScript script, Calendar from, Dataset dataset)
            throws FileNotFoundException, IOException, CancelActionException, SQLException {
        download(provider, interval, script, from, dataset);
    }

    /**
     * Read the stored bars of a series into a dataset.
     *
     * @param stock the series
     * @param interval bar length of the dataset in seconds, <code>null</code> for the series' own
     * @param upTo last date to take, <code>null</code> for all
     * @return the dataset
     */
    public Dataset load(StockModel stock, Integer interval, Date upTo) throws FileNotFoundException, IOException {
        Dataset dataset = describe(stock.getSymbol(), stock.getId(), interval != null ? interval : stock.getInterval());
        dataset.setCompanyName(stock.getCompanyName());
        return read(dataset, upTo);
    }

    public Dataset buildDataset(StockScript stock) throws FileNotFoundException, IOException {
        return load(stock, null, null);
    }

    /**
     * Read the stored bars of a series into a dataset.
     *
     * @param symbol symbol of the series
     * @param stockId id of the series (names its quote file)
     * @param seconds bar length in seconds
     * @return the dataset
     */
    public Dataset loadDataset(String symbol, Integer stockId, int seconds) throws FileNotFoundException, IOException {
        return read(describe(symbol, stockId, seconds), null);
    }

    public Dataset findDataset(String symbol, Integer stockId, int seconds) throws FileNotFoundException, IOException {
        return loadDataset(symbol, stockId, seconds);
    }

    public Dataset getDataset(String symbol, Integer stockId, int seconds) throws FileNotFoundException, IOException {
        return loadDataset(symbol, stockId, seconds);
    }

    /**
     * Read the stored bars of the dataset's series into it again and keep it
     * open on this source.
     *
     * @param dataset dataset with symbol, series id and interval
     * @param loaded whether it counts as loaded
     */
    public void loadDataset(Dataset dataset, boolean loaded) {
        try {
            read(dataset, null);
            addDataset(dataset, loaded);
        } catch (IOException ex) {
            ErrorReporter.reportException(ex);
        }
    }

    private Dataset describe(String symbol, Integer stockId, Integer seconds) {
        Dataset dataset = new Dataset();
        dataset.setSymbol(symbol);
        dataset.setStockId(stockId);
        dataset.setInterval(resolveInterval(getName(), seconds));
        return dataset;
    }

    private Dataset read(Dataset dataset, Date upTo) throws FileNotFoundException, IOException {
        QuoteStore store = new QuoteStore();
        try {
            store.open(dataset.getStockId(), isAdjustable());
            return readQuotes(store, dataset, upTo);
        } finally {
            store.close();
        }
    }

    /**
     * Read the records of an opened quote store into the dataset (the file
     * is kept sorted by {@link QuoteStore#rebuildHistory}); an adjustable
     * source adjusts each bar. The volume of the dataset is the volume
     * (ticks) column of the file.
     *
     * @param store quote store opened on the file of the series
     * @param dataset dataset to fill (its bars and series are replaced)
     * @param upTo last date to take, <code>null</code> for all
     * @return the dataset
     */
    public Dataset readQuotes(QuoteStore store, Dataset dataset, Date upTo) throws IOException {
        store.loadRecords(dataset.getStockId() == null ? 0 : dataset.getStockId());
        DoubleArray time = new DoubleArray();
        DoubleArray open = new DoubleArray();
        DoubleArray high = new DoubleArray();
        DoubleArray low = new DoubleArray();
        DoubleArray close = new DoubleArray();
        DoubleArray volume = new DoubleArray();
        MutableOHLCSeries series = new MutableOHLCSeries(String.valueOf(dataset.getSymbol()));
        for (Bar bar : store.getQuotes()) {
            if (upTo != null && bar.getDate().after(upTo)) {
                break;
            }
            if (isAdjustable()) {
                adjustBar(bar);
            }
            time.add(bar.getDate().getTime());
            open.add(bar.getOpen());
            high.add(bar.getHigh());
            low.add(bar.getLow());
            close.add(bar.getClose());
            volume.add(bar.getTicks());
            series.add(new Millisecond(bar.getDate()), bar.getOpen(), bar.getHigh(), bar.getLow(), bar.getClose());
        }
        dataset.setTime(time);
        dataset.setOpen(open);
        dataset.setHigh(high);
        dataset.setLow(low);
        dataset.setClose(close);
        dataset.setVolume(volume);
        dataset.setSeries(series);
        dataset.setDataAvailable(time.size() > 0);
        prepareDataset(dataset);
        return dataset;
    }

    /**
     * Merge the datasets of a group into its composite: at each time of the
     * axis the composite's open, high, low and close are the means of the
     * members' values at that time and its volume is their sum. The members
     * must be indexed on the axis first (DataIndexer.indexData); a time no
     * member has is left out.
     *
     * @param time the time axis (of the longest member)
     * @param datasets the members
     * @return the composite
     */
    public Dataset buildDataset(DoubleArray time, List<Dataset> datasets) {
        Dataset merged = new Dataset();
        DoubleArray mergedTime = new DoubleArray();
        DoubleArray open = new DoubleArray();
        DoubleArray high = new DoubleArray();
        DoubleArray low = new DoubleArray();
        DoubleArray close = new DoubleArray();
        DoubleArray volume = new DoubleArray();
        for (int i = 0; i < time.size(); i++) {
            double t = time.get(i);
            double o = 0, h = 0, l = 0, c = 0, v = 0;
            int count = 0;
            for (Dataset member : datasets) {
                int j = i - member.getDayIndexStart();
                if (j < 0 || j >= member.getTime().size() || member.getTime().get(j) != t) {
                    continue;
                }
                o += member.getOpen().get(j);
                h += member.getHigh().get(j);
                l += member.getLow().get(j);
                c += member.getClose().get(j);
                v += member.getVolume().get(j);
                count++;
            }
            if (count == 0) {
                continue;
            }
            mergedTime.add(t);
            open.add(o / count);
            high.add(h / count);
            low.add(l / count);
            close.add(c / count);
            volume.add(v);
        }
        merged.setTime(mergedTime);
        merged.setOpen(open);
        merged.setHigh(high);
        merged.setLow(low);
        merged.setClose(close);
        merged.setVolume(volume);
        merged.setDataAvailable(mergedTime.size() > 0);
        return merged;
    }

    /**
     * Register a new series with the source. A history source keeps no list
     * of series, so it takes every one.
     *
     * @return <code>true</code> if the source takes the series
     */
    public boolean register(StockScript script) {
        return true;
    }

    // the datasets that are open on this source

    public synchronized void addDataset(Dataset dataset, boolean loaded) {
        for (ModelEntry entry : entries) {
            if (entry.getDataset() == dataset) {
                entry.setLoaded(loaded);
                return;
            }
        }
        entries.add(new ModelEntry(dataset, loaded));
    }

    public synchronized void removeDataset(Dataset dataset) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getDataset() == dataset) {
                entries.remove(i);
                return;
            }
        }
    }

    public void setLoaded(Dataset dataset, boolean loaded) {
        addDataset(dataset, loaded);
    }

    public void unload(Dataset dataset) {
        removeDataset(dataset);
    }

    /**
     * @return <code>true</code> when every open dataset is loaded
     */
    public synchronized boolean isLoaded() {
        for (ModelEntry entry : entries) {
            if (!entry.isLoaded()) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return <code>true</code> when a dataset is open on this source
     */
    public synchronized boolean hasData() {
        return !entries.isEmpty();
    }

    public synchronized List<ModelEntry> getEntries() {
        return new ArrayList<ModelEntry>(entries);
    }

    /**
     * @return the time of the source, here the local time
     */
    public Calendar getCurrentTime() {
        return new GregorianCalendar();
    }
}
