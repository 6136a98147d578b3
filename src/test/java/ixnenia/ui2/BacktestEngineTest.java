package ixnenia.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.ServiceLoader;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ixnenia.ApplicationState;
import ixnenia.Main;
import ixnenia.chart.TradeSignal;
import ixnenia.core.DataIndexer;
import ixnenia.core.Dataset;
import ixnenia.feed.HistoryFeed;
import ixnenia.functions.Bars;
import ixnenia.model.Backtest;
import ixnenia.model.ScriptGroup;
import ixnenia.model.SettingsStore;
import ixnenia.model2.OptimisationTableModel;
import ixnenia.model2.InstrumentTableModel;
import ixnenia.plugin.FunctionPlugin;
import ixnenia.plugin.PlotPlugin;

/**
 * Backtests as the backtest window runs them: the engine on its own thread, the window waiting on its monitor.
 * The saved runs and the symbol groups come from the database (hidden driver and SQL, README_6): the engine gets
 * the datasets and runs in memory, as the data cache and RunDao.loadRuns hand them over. The error messages of
 * the database stops are answered (closed) as they open.
 */
public class BacktestEngineTest {
	private static final long WAIT = 30000;
	private static final AWTEventListener ANSWER_MESSAGES = e -> {
		if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog)
			((JDialog) e.getSource()).dispose();
	};
	private static Main main, previousMain;
	private static SettingsStore previousSettings;

	@BeforeClass
	@SuppressWarnings("unchecked")
	public static void setUpProgram() throws Exception {
		Toolkit.getDefaultToolkit().addAWTEventListener(ANSWER_MESSAGES, AWTEvent.WINDOW_EVENT_MASK);
		previousMain = ApplicationState.getMainApp();
		previousSettings = ApplicationState.getChartConfig();
		ApplicationState.setChartConfig(null);
		// the script functions, registered as Main registers them
		List<Class<FunctionPlugin>> functions = new ArrayList<Class<FunctionPlugin>>();
		ServiceLoader.load(FunctionPlugin.class).stream().forEach(p -> functions.add((Class<FunctionPlugin>) p.type()));
		ApplicationState.setFunctionPluginClasses(functions);
		List<Class<PlotPlugin>> plots = new ArrayList<Class<PlotPlugin>>();
		ServiceLoader.load(PlotPlugin.class).stream().forEach(p -> plots.add((Class<PlotPlugin>) p.type()));
		ApplicationState.setPlotPluginClasses(plots);
		SwingUtilities.invokeAndWait(() -> ApplicationState.setMainApp(main = new Main()));
	}

	@AfterClass
	public static void tearDownProgram() throws Exception {
		SwingUtilities.invokeAndWait(main::dispose);
		ApplicationState.setMainApp(previousMain);
		ApplicationState.setChartConfig(previousSettings);
		ApplicationState.setBacktestEngine(null);
		Toolkit.getDefaultToolkit().removeAWTEventListener(ANSWER_MESSAGES);
	}

	/** One bar a day from day 0; high and low 1 around the close. */
	static Dataset bars(String symbol, double... close) {
		double[] high = new double[close.length], low = new double[close.length];
		for (int i = 0; i < close.length; i++) {
			high[i] = close[i] + 1;
			low[i] = close[i] - 1;
		}
		Dataset d = Bars.dataset(high, low, close);
		d.setSymbol(symbol);
		return d;
	}

	/** 10000 to invest, at most 50 % of the equity a position, no bar volume limit, no commission. */
	static BacktestConfig settings(double from, double to) {
		BacktestConfig c = new BacktestConfig();
		c.setAccountSize(10000L);
		c.setMaxBuy(50L);
		c.setBarvolumeTradeLimit(0L);
		c.setBacktestFromDate(new Date((long) from));
		c.setBacktestToDate(new Date((long) to));
		ScriptGroup group = new ScriptGroup();
		group.setId(1);
		c.setPojoIndex(group);
		return c;
	}

	static BacktestWindow window() throws Exception {
		BacktestWindow[] panel = new BacktestWindow[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = new BacktestWindow());
		return panel[0];
	}

	/** The engine with the datasets loadData hands over: the first (longest) is the index the others align to. */
	static ScriptRunner engine(Backtest backtest, String script, BacktestConfig settings, BacktestWindow panel, Dataset... data) {
		ScriptRunner runner = new ScriptRunner(backtest, script, settings, panel);
		List<Dataset> list = new ArrayList<Dataset>(Arrays.asList(data));
		runner.setDatasets(list);
		runner.primaryDataset = data[0];
		new DataIndexer().indexData(data[0], list);
		return runner;
	}

	/** As BacktestWindow.startRun: starts the engine and waits on the window's monitor until the engine wakes it. */
	static void runAndWait(BacktestWindow panel, Runnable start) throws Exception {
		long begin = System.currentTimeMillis();
		synchronized (panel) {
			start.run();
			panel.wait(WAIT);
		}
		assertTrue("the engine never woke the window", System.currentTimeMillis() - begin < WAIT);
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static void assertTrade(TradeSignal t, String symbol, int in, double entry, int out, double exit, long shares) {
		assertEquals(symbol, t.getDataset().getSymbol());
		assertEquals(in, t.getIndex());
		assertEquals(entry, t.getWeightA(), 1e-9);
		assertEquals(out, t.getAltIndex());
		assertEquals(exit, t.getWeightB(), 1e-9);
		assertEquals(shares, t.getTimestamp());
	}

	@Test
	public void aStrategyScriptTradesLongAndShortWithCommission() throws Exception {
		Dataset a = bars("A", 10, 11, 12, 11, 10, 12, 13, 12, 11, 10);
		Dataset b = bars("B", 20, 20, 19, 18, 16, 17, 17, 17, 17, 17);
		BacktestConfig settings = settings(0, 9 * Bars.DAY);
		settings.setCommissionsEnabled(true);
		settings.setComissionType(Option.FIRST);
		settings.setComission(5);
		Backtest backtest = new Backtest();
		BacktestWindow panel = window();
		ScriptRunner runner = engine(backtest, "function crossUp(x, y) { return Cross(x, y); }\n"
				+ "$buy = crossUp($close, 10.5); $sell = crossUp(11.5, $close);\n"
				+ "$shortSell = crossUp(19.5, $close); $cover = crossUp($close, 16.5);", settings, panel, a, b);

		runAndWait(panel, () -> runner.runAsync(null));

		// 5 an order. Bar 1: A long, floor(10000 * 50 % / 11) = 454 at 11: 4994 + 5, cash 5001.
		// Bar 2: B short at 19; half the equity (5224.5) is more than the cash 5001: floor(5001 / 19) = 263,
		// but 4997 + 5 > 5001, so 262: 4978 + 5, cash 18. Bar 3: A sold at 11: + 4994 - 5, cash 5007.
		// Bar 5: B covered at 17: + 4978 + (4978 - 4454) - 5, cash 10504; A long at 12 with the cash of the
		// bar's start, 5007: 417 shares cost 5004 + 5 > 5007, so 416: 4992 + 5, cash 5507.
		// Bar 8: A sold at 11: + 4576 - 5 = 10078. Trades -10, +514, -426.
		List<TradeSignal> trades = runner.getState().getClosedPositions();
		assertEquals(3, trades.size());
		assertTrade(trades.get(0), "A", 1, 11, 3, 11, 454);
		assertTrade(trades.get(1), "B", 2, 19, 5, 17, 262);
		assertTrade(trades.get(2), "A", 5, 12, 8, 11, 416);
		assertTrue(runner.getState().getOpenPositions().isEmpty());
		assertEquals(10078, runner.getState().getEquity(), 1e-9);
		assertEquals(30, runner.getState().getTrailRule().getTotalFees(), 1e-9);
		// the run's result goes into the backtest before it is stored
		assertEquals(1, backtest.getWinners(), 0);
		assertEquals(2, backtest.getLosers(), 0);
		assertEquals(0.78, backtest.getProfit(), 1e-9);
	}

	@Test
	public void aShortWithoutCoverSignalsIsCoveredAtTheLastBar() throws Exception {
		Dataset b = bars("B", 20, 20, 19, 18, 16);
		BacktestWindow panel = window();
		ScriptRunner runner = engine(new Backtest(), "$shortSell = Cross(19.5, $close);", settings(0, 4 * Bars.DAY), panel, b);

		runAndWait(panel, () -> runner.runAsync(null));

		// short floor(10000 * 50 % / 19) = 263 at 19 on bar 2, covered at the last close
		List<TradeSignal> trades = runner.getState().getClosedPositions();
		assertEquals(1, trades.size());
		assertTrade(trades.get(0), "B", 2, 19, 4, 16, 263);
	}

	@Test
	public void aRangeEndingBeforeTheFirstBarStopsWithAnError() throws Exception {
		// bars from 2020-12-28, the range ends two days before them
		double start = 18624 * Bars.DAY;
		double[] time = { start, start + Bars.DAY, start + 2 * Bars.DAY }, close = { 10, 11, 12 };
		BacktestWindow panel = window();
		ScriptRunner runner = engine(new Backtest(), "$buy = Cross($close, 10.5);", settings(0, start - 2 * Bars.DAY), panel,
				Bars.dataset(time, close, close, close));
		long begin = System.currentTimeMillis();
		runAndWait(panel, () -> runner.runAsync(null));
		assertTrue("the run searched back for an end bar", System.currentTimeMillis() - begin < 5000);
		assertTrue(runner.getState().getClosedPositions().isEmpty());
	}

	@Test
	public void statisticsOfTheRunWithYearlyRows() throws Exception {
		// 2020-12-28 .. 2021-01-04, noon UTC
		double start = 18624 * Bars.DAY;
		double[] time = new double[8];
		for (int i = 0; i < time.length; i++)
			time[i] = start + i * Bars.DAY + Bars.DAY / 2;
		double[] close = { 10, 11, 12, 9, 10, 11, 10, 12 };
		Dataset a = Bars.dataset(time, close, close, close);
		BacktestWindow panel = window();
		ScriptRunner runner = engine(new Backtest(), "$buy = Cross($close, 10.5); $sell = Cross(11.5, $close);",
				settings(time[0], time[7]), panel, a);

		runAndWait(panel, () -> runner.runAsync(null));

		// bought 454 at 11 on bar 1, sold at 9 on bar 3 (-908, equity 9092); bought floor(4546 / 11) = 413 at 11
		// on bar 5, still open after the last bar (7) and sold there at 12 (+413): 9505
		PortfolioStats all = runner.getState().getTrailRule();
		assertEquals(1, all.getWinners());
		assertEquals(1, all.getLosers());
		assertEquals(9505, runner.getState().getEquity(), 1e-9);
		assertEquals(1, runner.getState().getProfitRule().getWinners());
		assertEquals(0, runner.getState().getStopRule().getTradeCount());
		// equity by bar 0..6: 10000, 10000, 10454, 9092, 9092, 9092, 8679: the peak 10454 falls to 8679
		assertEquals(100.0 / 10454 * 8679 - 100, all.getMaxDrawdown(), 1e-9);
		// exposure: invested on 4 of the 7 bars, on average this part of the equity
		assertEquals(4, all.getFillCount().intValue());
		assertEquals(7, all.getUpdateCount().intValue());
		assertEquals((4994 / 10000.0 + 5448 / 10454.0 + 4543 / 9092.0 + 4130 / 8679.0) / 7 * 100, all.getAverageProfit(), 1e-9);
		// yearly rows: 2020 up to 2021-01-01 (equity 9092, close 10); 2021 to the end (9505, close 12)
		List<Quote> years = ((InstrumentTableModel) panel.getSummaryTable().getModel()).getRows();
		assertEquals(2, years.size());
		assertEquals("2020", years.get(0).getName());
		assertEquals(-9.08, years.get(0).getBid(), 1e-9);
		assertEquals(0, years.get(0).getLast(), 1e-9);
		assertEquals("2021", years.get(1).getName());
		assertEquals(100.0 / 9092 * 9505 - 100, years.get(1).getBid(), 1e-9);
		assertEquals(20, years.get(1).getLast(), 1e-9);
	}

	@Test
	public void optimisationRunsTheScriptWithTheStartValueAndKeepsTheRun() throws Exception {
		Dataset a = bars("A", 10, 11, 12, 13, 14, 15);
		BacktestWindow panel = window();
		ScriptRunner runner = engine(new Backtest(), "n = Optimize(\"n\", 3, 1, 3, 1);\n"
				+ "$buy = Cross($close, 10.5); $sellafter = n;", settings(0, 5 * Bars.DAY), panel, a);

		runAndWait(panel, () -> runner.runOptimisationAsync(null));

		// the runs go from 1 (the start) up: bought 454 at 11 on bar 1 and sold n = 1 bar later at 12: +4.54 %
		// (with the default 3 it would be sold at 14). The later values wait for the licence check (README_6).
		PortfolioStats first = (PortfolioStats) panel.getOptimisationTable().getModel().getValueAt(0, -1);
		assertTrue(first.getSymbol(), first.getSymbol().startsWith("n") && first.getSymbol().endsWith("1.0"));
		assertEquals(1, first.getTradeCount());
		assertEquals(4.54, first.getPercentChange(), 1e-9);
	}

	@Test
	public void aBatchOverSavedBacktestsRunsEachAndFinishes() throws Exception {
		BacktestWindow panel = window();
		List<Backtest> saved = new ArrayList<Backtest>();
		for (String script : new String[] { "$buy = Cross($close, 10.5);", "$buy = Cross($close, 20);", "$sell = Cross(20, $close);" }) {
			Backtest b = new Backtest();
			b.setScript(script);
			saved.add(b);
		}
		// what RunDao.loadRuns hands over
		panel.backtests.setRuns(saved);
		panel.config = settings(0, 9 * Bars.DAY);
		panel.dataSource = new HistoryFeed();

		Thread batch = new Thread(new BatchRunTask(panel));
		batch.start();
		batch.join(WAIT);

		assertFalse("the batch hangs", batch.isAlive());
		assertSame(saved.get(2), panel.runner.target);
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(panel.busyLabel.isBusy());
		assertTrue(panel.table.isEnabled());
	}

	@Test
	public void aScriptWithoutOptimizeEndsTheOptimisationAndWakesTheWindow() throws Exception {
		BacktestWindow panel = window();
		ScriptRunner runner = engine(new Backtest(), "$buy = Cross($close, 10.5);", settings(0, 5 * Bars.DAY), panel,
				bars("A", 10, 11, 12, 13, 14, 15));
		runAndWait(panel, () -> runner.runOptimisationAsync(null));
		assertEquals(0, ((OptimisationTableModel) panel.getOptimisationTable().getModel()).getRowCount());
	}

	@Test
	public void eachBarTheDatasetsAreRankedByTheirScoreHighestFirst() {
		Dataset a = bars("A", 1, 1, 1), b = bars("B", 1, 1, 1), c = bars("C", 1, 1, 1), late = bars("L", 1, 1, 1);
		a.setScore(Bars.doubles(1, 5, 2));
		b.setScore(Bars.doubles(3, 3, 3));
		c.setScore(Bars.doubles(2, 1, 2));
		late.setScore(Bars.doubles(9, 9, 9));
		for (Dataset d : new Dataset[] { a, b, c, late })
			d.setDayIndexEnd(2);
		late.setDayIndexStart(2);
		ScriptRunner runner = new ScriptRunner("");
		runner.setDatasets(new ArrayList<Dataset>(Arrays.asList(a, b, c, late)));
		runner.sortDatasets(0);
		assertEquals(Arrays.asList(b, c, a, late), runner.getDatasets());
		runner.sortDatasets(1);
		assertEquals(Arrays.asList(a, b, c, late), runner.getDatasets());
		// equal scores keep their order; a dataset that has started competes
		runner.sortDatasets(2);
		assertEquals(Arrays.asList(late, b, a, c), runner.getDatasets());
		// datasets without a score sort last, and two of them compare as equal both ways
		Dataset none = bars("N", 1, 1, 1);
		none.setDayIndexEnd(2);
		runner.setDatasets(new ArrayList<Dataset>(Arrays.asList(none, c, a, late)));
		runner.sortDatasets(0);
		assertEquals(Arrays.asList(c, a, none, late), runner.getDatasets());
		ScoreComparator order = new ScoreComparator(runner, 0);
		assertEquals(0, order.compare(none, late));
		assertEquals(0, order.compare(late, none));
	}

	@Test
	public void aSavedBacktestMatchesItsUnsavedNamesakeAndAMissingScriptCountsAsEmpty() {
		Backtest saved = new Backtest(), unsaved = new Backtest();
		saved.setId(4);
		saved.setName("Trend");
		unsaved.setName("Trend");
		assertTrue(saved.equals(unsaved));
		assertEquals(saved.hashCode(), unsaved.hashCode());

		// a script read as null from the database: the save button asks whether it differs from the copy
		saved.setScriptCopy("$buy = 1;");
		saved.setScript(null);
		assertTrue(saved.hasChanged());
	}

	@Test
	public void theBacktestWindowOpensAsMainsMenuEntryOpensIt() throws Exception {
		// Scripts > Backtests... in Main's menu: new BacktestWindow().start() on the event thread
		SwingUtilities.invokeAndWait(() -> new BacktestWindow().start());
		JFrame frame = null;
		for (int i = 0; i < 500 && frame == null; i++) {
			SwingUtilities.invokeAndWait(() -> { });
			for (Window w : Window.getWindows())
				if (w instanceof JFrame && w.isShowing() && ((JFrame) w).getContentPane().getComponentCount() > 0
						&& ((JFrame) w).getContentPane().getComponent(0) instanceof BacktestWindow)
					frame = (JFrame) w;
		}
		assertNotNull("no backtest window", frame);
		Frame shown = frame;
		SwingUtilities.invokeAndWait(shown::dispose);
	}
}
