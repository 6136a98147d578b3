package ixnenia.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ixnenia.core.Dataset;
import ixnenia.model.Bar;
import ixnenia.model.QuoteStore;
import ixnenia.model.StockScript;
import ixnenia.support.DataFile;

/**
 * The data sources: reading a series' quote file into a dataset, the intervals.
 */
public class AppStateTest {
	private static final long D = 86400000L;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Writes bars {time, open, high, low, close, volume column, ticks} into a new quote file. */
	private File write(boolean withVolume, double[]... bars) throws IOException {
		File file = folder.newFile();
		QuoteStore store = new QuoteStore();
		store.open(new DataFile(file, "rw"), withVolume);
		for (double[] b : bars)
			store.writeRecord(new Bar(1, new Date((long) b[0]), b[1], b[2], b[3], b[4], b[5], (long) b[6]));
		store.close();
		return file;
	}

	private Dataset read(AppState source, File file, boolean withVolume, Date upTo) throws IOException {
		QuoteStore store = new QuoteStore();
		store.open(new DataFile(file, "rw"), withVolume);
		Dataset dataset = new Dataset();
		dataset.setSymbol("TEST");
		try {
			return source.readQuotes(store, dataset, upTo);
		} finally {
			store.close();
		}
	}

	@Test
	public void readsAQuoteFileUpToTheLastDate() throws IOException {
		// the file source keeps no volume column
		File file = write(false, new double[] { 0, 10, 11, 9, 10.5, 0, 100 },
				new double[] { D, 11, 12, 10, 11.5, 0, 200 }, new double[] { 2 * D, 12, 13, 11, 12.5, 0, 300 });
		Dataset all = read(new FileHistoryProvider(), file, false, null);
		assertArrayEquals(new double[] { 0, D, 2 * D }, all.getTime().toArray(), 0);
		assertArrayEquals(new double[] { 10, 11, 12 }, all.getOpen().toArray(), 0);
		assertArrayEquals(new double[] { 11, 12, 13 }, all.getHigh().toArray(), 0);
		assertArrayEquals(new double[] { 9, 10, 11 }, all.getLow().toArray(), 0);
		assertArrayEquals(new double[] { 10.5, 11.5, 12.5 }, all.getClose().toArray(), 0);
		// the dataset's volume is the ticks column
		assertArrayEquals(new double[] { 100, 200, 300 }, all.getVolume().toArray(), 0);
		assertEquals(3, all.getSeries().getItemCount());
		assertTrue(all.isDataAvailable());

		Dataset upToDay1 = read(new FileHistoryProvider(), file, false, new Date(D));
		assertArrayEquals(new double[] { 0, D }, upToDay1.getTime().toArray(), 0);
	}

	@Test
	public void historyFeedAdjustsEachBarByItsAdjustedClose() throws IOException {
		// volume column = adjusted close. Day 0: 100 / 50 = 2, prices halve, ticks double.
		// Day 1: adjusted close = close, unchanged. Day 2: adjusted close 0 (below 0.05), unchanged.
		File file = write(true, new double[] { 0, 90, 110, 80, 100, 50, 1000 },
				new double[] { D, 100, 101, 99, 100, 100, 500 }, new double[] { 2 * D, 100, 101, 99, 100, 0, 700 });
		Dataset d = read(new HistoryFeed(), file, true, null);
		assertArrayEquals(new double[] { 45, 100, 100 }, d.getOpen().toArray(), 0);
		assertArrayEquals(new double[] { 55, 101, 101 }, d.getHigh().toArray(), 0);
		assertArrayEquals(new double[] { 40, 99, 99 }, d.getLow().toArray(), 0);
		assertArrayEquals(new double[] { 50, 100, 100 }, d.getClose().toArray(), 0);
		assertArrayEquals(new double[] { 2000, 500, 700 }, d.getVolume().toArray(), 0);
	}

	@Test
	public void intervalLabelsAndTheIntervalOfASeries() {
		// lengths without a name of their own are labelled by their count of minutes, seconds or hours
		assertTrue(FileHistoryProvider.intervalOf(240).getLabel().startsWith("4"));
		assertTrue(FileHistoryProvider.intervalOf(45).getLabel().startsWith("45"));
		assertTrue(FileHistoryProvider.intervalOf(10800).getLabel().startsWith("3"));

		// a series resolves its interval through its source; lengths the source lacks fall back
		StockScript weekly = new StockScript();
		weekly.setDataprovider(HistoryFeed.name);
		weekly.setInterval(604800);
		assertEquals(604800, weekly.getIntervalLabel().getSeconds());
		StockScript fourMinutes = new StockScript();
		fourMinutes.setDataprovider(HistoryFeed.name);
		fourMinutes.setInterval(240);
		assertEquals(240, fourMinutes.getIntervalLabel().getSeconds());
		assertNull(new StockScript().getIntervalLabel());
	}
}
