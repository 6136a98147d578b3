/*
 * Builds one merged history for a symbol from a symbol group's stored series and writes it bar by
 * bar into a quote store. importData has a fresh DatasetCache load the group and picks the dataset
 * with the most time points as the reference axis. DataIndexer aligns the other datasets to that
 * axis, and FileHistoryProvider builds the merged dataset. It then finds or creates the
 * StockScript for the symbol and stamps it with the merged date range and provider. The script is
 * saved and committed before the quote store is opened under its id. The static
 * SymbolGroupPanel.flowFlag changes several exits.
 */
package ixnenia.actions;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import ixnenia.core.DataIndexer;
import ixnenia.core.Dataset;
import ixnenia.feed.AppState;
import ixnenia.feed.FileHistoryProvider;
import ixnenia.model.Bar;
import ixnenia.model.QuoteStore;
import ixnenia.model.ScriptGroup;
import ixnenia.model.SeriesRepository;
import ixnenia.model.StockScript;

public class DataImporter {

    /**
     * Writes nothing when flowFlag is clear and the group yields no datasets, or when every
     * dataset has an empty time series. When a new script is created, it is appended to the
     * caller's symbols list in place.
     */
    public static void importData(AppState store, ScriptGroup group, List<StockScript> symbols, String symbol) throws FileNotFoundException, IOException {
        boolean flowFlag = SymbolGroupPanel.flowFlag;
        SeriesRepository repository = new SeriesRepository();
        FileHistoryProvider fp = new FileHistoryProvider();
        DatasetCache cache = new DatasetCache();
        DataIndexer indexer = new DataIndexer();
        cache.loadDatasets(store, group, null);
        List<Dataset> found = cache.getDatasetsFor(group);
        if (!flowFlag && found.isEmpty()) {
            return;
        }
        Dataset parent = found.get(0).getParent();

        // the dataset with the most bars supplies the time axis
        Iterator<Dataset> iterator = found.iterator();
        // The scan keeps the first dataset with the strictly largest size: sizes 120, 250, 250
        // select the second, and ref stays null only when every size is zero.
        int maxSize = 0;
        Dataset ref = null;
        while (iterator.hasNext()) {
            Dataset ds = iterator.next();
            int length = ds.getTime().size();
            if (length > maxSize) {
                ref = ds;
                maxSize = ds.getTime().size();
            }
        }
        if (ref == null) {
            return;
        }
        indexer.indexData(ref, found);
        Dataset merged = fp.buildDataset(ref.getTime(), found);

        // known becomes true when any entry matches symbol ignoring case; the loop does not stop
        // at the first match.
        boolean known = false;
        for (StockScript stockScript : symbols) {
            if (stockScript.getSymbol().equalsIgnoreCase(symbol)) {
                known = true;
            }
        }

        StockScript script = null;
        // The repository is asked only for a symbol already in the list, so both an unknown symbol
        // and a lookup miss lead to creating a new script.
        if (known) {
            script = repository.findBySymbol(group.getId(), symbol, store.getProviderName());
        }
        if (script == null) {
            script = new StockScript();
            script.setSymbol(symbol);
            script.setGroupId(group.getId());
            script.setInterval(group.getInterval());
            symbols.add(script);
            // A listed symbol the repository did not return takes the parent dataset's stock id
            // instead of a fresh one.
            if (known) {
                script.setId(parent.getStockId());
            }
        } else {
            // indexOf relies on StockScript equality, so an equal entry in the list is replaced by
            // the instance loaded from the repository.
            int index = symbols.indexOf(script);
            if (index != -1) {
                symbols.set(index, script);
            }
        }

        QuoteStore qt = new QuoteStore();
        // Time values are cast to long and used as epoch milliseconds; the first and last entries
        // become the range, which matches start and end only when the merged times are ascending.
        script.setDatFrom(
                new Date(
                        (long) merged.getTime().get(0)));
        script.setDatTo(
                new Date(
                        (long) merged.getTime().get(
                                merged.getTime().size()
                                - 1)));
        script.setLastUpdate(new Date());
        script.setCompanyName(strings[0]);
        script.setDataprovider(
                store.getProviderName());
        repository.save(script);
        repository.commit();
        // The quote store is opened with the id the script holds after save and commit.
        qt.open(script.getId(), store.getStoragePath());
        System.out.println(strings[1] + script.getId());
        int y = 0;
        while (y < merged.getTime().size()) {
            Bar bar = new Bar();
            bar.setOpen(merged.getOpen().get(y));
            bar.setHigh(merged.getHigh().get(y));
            System.out.println(merged.getHigh().get(y));
            bar.setLow(merged.getLow().get(y));
            bar.setClose(merged.getClose().get(y));
            // The merged volume is cast to long and stored as ticks, dropping any fraction (1520.7
            // becomes 1520), while the bar's own volume is always 0.0.
            bar.setTicks(
                    (long) merged.getVolume().get(y));
            bar.setVolume(0.0);
            bar.setDate(new Date((long) merged.getTime().get(y)));
            qt.writeRecord(bar);
            ++y;
            // With flowFlag set, the method returns after the first bar and close below is not
            // reached.
            if (flowFlag) {
                return;
            }
        }
        qt.close();
    }

    /**
     * Filled once at class load; entry 0 is the company name and entry 1 prefixes the console line
     * with the script id.
     */
    private static final String[] strings;

    static {
        String[] temp = new String[2];
        temp[0] = decode("");
        temp[1] = decode("");
        strings = temp;
    }

    /**
     * XORs each character with the key for its position and interns the result; XOR with the same
     * key reverses itself.
     */
    private static String decode(String buffer) {
        char[] chars = buffer.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ cipher_key(i));
        }
        return new String(chars).intern();
    }

    /**
     * The key depends only on index modulo 5, so the pattern repeats every five characters.
     */
    private static int cipher_key(int index) {
        switch (index % 5) {
            case 0:
                return 46;
            case 1:
                return 62;
            case 2:
                return 47;
            case 3:
                return 54;
            default:
                return 103;
        }
    }
}
