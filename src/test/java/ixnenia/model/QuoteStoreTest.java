package ixnenia.model;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ixnenia.ApplicationState;
import ixnenia.Main;
import ixnenia.support.DataFile;

/**
 * Rebuilding a series' quote file: sorted by date, each date once, implausible bars questioned.
 */
public class QuoteStoreTest {
	private static final long T0 = 1577836800000L; // 2020-01-01 00:00 UTC
	private static final long D = 86400000L;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File file;
	private Main main, previousMain = ApplicationState.getMainApp();
	private int questions;

	/** The store on the test's file; the data folder and the file mode of the program are hidden. */
	private QuoteStore store() {
		return new QuoteStore() {
			@Override
			public void open(Integer scriptId, boolean volume) throws IOException {
				open(new DataFile(file, "rw"), volume);
			}
		};
	}

	private StockScript daily(long from, long to) {
		StockScript script = new StockScript();
		script.setId(7);
		script.setSymbol("TEST");
		script.setInterval(86400);
		// the stored range already matches, so the series is not saved again (its SQL is hidden)
		script.setDatFrom(new Date(from));
		script.setDatTo(new Date(to));
		return script;
	}

	private void write(long[] times, double[] closes) throws IOException {
		file = folder.newFile();
		QuoteStore store = store();
		store.open(7, false);
		for (int i = 0; i < times.length; i++)
			store.writeRecord(new Bar(7, new Date(times[i]), closes[i], closes[i], closes[i], closes[i], null, 100L));
		store.close();
	}

	private List<Bar> readBack() throws IOException {
		QuoteStore store = store();
		store.open(7, false);
		store.loadRecords(7);
		store.close();
		return store.getQuotes();
	}

	@After
	public void tearDown() throws Exception {
		ApplicationState.setMainApp(previousMain);
		if (main != null)
			SwingUtilities.invokeAndWait(main::dispose);
	}

	@Test
	public void rebuildSortsTheFileAndKeepsEachDateOnce() throws IOException {
		// day 0 stands twice: the first written (close 1) stays
		write(new long[] { T0 + 2 * D, T0, T0 + 3 * D, T0, T0 + D }, new double[] { 3, 1, 4, 9, 2 });
		store().rebuildHistory(daily(T0, T0 + 3 * D), false);

		List<Bar> bars = readBack();
		assertEquals(4, bars.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(T0 + i * D, bars.get(i).getDate().getTime());
			assertEquals(i + 1, bars.get(i).getClose(), 0);
		}
	}

	@Test
	public void readsBackAFileLongerThanTheReadBuffer() throws IOException {
		// 2000 records of 48 bytes = 96,000 bytes, past the 65,536-byte buffer of DataFile
		long[] times = new long[2000];
		double[] closes = new double[2000];
		for (int i = 0; i < times.length; i++) {
			times[i] = T0 + i * D;
			closes[i] = i;
		}
		write(times, closes);
		List<Bar> bars = readBack();
		assertEquals(2000, bars.size());
		assertEquals(1365, bars.get(1365).getClose(), 0); // the record across the buffer's end (65,536 / 48)
		assertEquals(T0 + 1999 * D, bars.get(1999).getDate().getTime());
		assertEquals(100L, (long) bars.get(1999).getTicks());
	}

	@Test
	public void aBarCloserThanHalfAnIntervalIsQuestioned() throws Exception {
		SwingUtilities.invokeAndWait(() -> main = new Main() {
			@Override
			public Boolean showOkCancelQuestion(String title, String message) {
				questions++;
				return false; // keep the bar
			}
		});
		ApplicationState.setMainApp(main);
		// an hour after day 0 on a daily series: 3,600,000 ms < half a day (43,200 s = 43,200,000 ms)
		write(new long[] { T0, T0 + 3600000L, T0 + D }, new double[] { 1, 2, 3 });
		store().rebuildHistory(daily(T0, T0 + D), false);

		assertEquals(1, questions);
		List<Bar> bars = readBack();
		assertEquals(3, bars.size());
		assertEquals(T0 + 3600000L, bars.get(1).getDate().getTime());
	}
}
