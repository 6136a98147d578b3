package ixnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.IllegalComponentStateException;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.renderer.xy.CandlestickRenderer;
import org.jfree.data.Range;
import org.jfree.data.time.Millisecond;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ixnenia.annotation.Label;
import ixnenia.chart2.SwitchedLogAxis;
import ixnenia.chartevents.ScriptDrawPlugin;
import ixnenia.core.Dataset;
import ixnenia.core.IStockChart;
import ixnenia.core.Interval;
import ixnenia.feed.HistoryFeed;
import ixnenia.functions.Bars;
import ixnenia.functions.DrawFunctions;
import ixnenia.jfreechart.draw.AbstractDrawAnnotation;
import ixnenia.jfreechart.draw.Line;
import ixnenia.jfreechart.draw.Ray;
import ixnenia.jfreechart.MutableOHLCSeries;
import ixnenia.model.Script;
import ixnenia.plugin.IDrawAdapter;
import ixnenia.ui4.ArrangingDesktopPane;

/**
 * The chart window as Main opens it: candlesticks, scrolling, zooming, closing, indicator scripts
 * and drawing.
 */
public class StockChartFrameTest {
	private static final double D = Bars.DAY;
	private Main main;

	@Before
	public void openMain() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			main = new Main();
			ApplicationState.setMainApp(main);
			ApplicationState.setSimulation(null); // no simulation running
			main.selectFeed(HistoryFeed.class);
		});
	}

	@After
	public void closeMain() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (StockChartFrame frame : main.getCharts()) {
				frame.dispose();
			}
			main.dispose();
		});
	}

	/** Daily bars from day 0 with the series the chart draws (as the data source builds it). */
	static Dataset chartData(double[] high, double[] low, double[] close) {
		Dataset dataset = Bars.dataset(high, low, close);
		dataset.setInterval(new Interval("1d", "day", 86400));
		MutableOHLCSeries series = new MutableOHLCSeries(dataset.getSymbol());
		for (int i = 0; i < close.length; i++) {
			series.add(new Millisecond(new Date((long) dataset.getTime().get(i))), close[i], high[i], low[i], close[i]);
		}
		dataset.setSeries(series);
		return dataset;
	}

	/** 100 bars, high 20 and low 10, but high 40 at bar 20, low 5 at bar 60 and high 30 at bar 80. */
	static Dataset hundredBars() {
		double[] h = new double[100], l = new double[100], c = new double[100];
		for (int i = 0; i < 100; i++) {
			h[i] = 20;
			l[i] = 10;
			c[i] = 15;
		}
		h[20] = 40;
		l[60] = 5;
		h[80] = 30;
		return chartData(h, l, c);
	}

	StockChartFrame open(Dataset dataset) throws Exception {
		main.openDataset(dataset, null, true, false);
		SwingUtilities.invokeAndWait(() -> { }); // the frame's own initializer
		return main.getCurrentChart();
	}

	static void assertRange(double lower, double upper, Range range) {
		assertEquals(lower, range.getLowerBound(), 1e-6);
		assertEquals(upper, range.getUpperBound(), 1e-6);
	}

	@Test
	public void openScrollZoomAndCloseAChart() throws Exception {
		Dataset dataset = hundredBars();
		StockChartFrame frame = open(dataset);
		assertEquals(1, main.getCharts().size());
		assertSame(dataset, frame.getDataset());
		assertTrue(frame.getPricePlot().getRenderer() instanceof CandlestickRenderer);
		assertEquals(100, frame.getPricePlot().getDataset().getItemCount(0));
		ChartPanel panel = frame.getChartPanel();
		SwingUtilities.invokeAndWait(() -> {
			// the last 50 bars, half a bar of margin on each side: days 49.5 to 99.5
			assertRange(49.5 * D, 99.5 * D, frame.getDateAxis().getRange());
			// prices of bars 49..99: low 5 (bar 60), high 30 (bar 80), plus 2% of 25 each side
			assertRange(4.5, 30.5, frame.getPricePlot().getRangeAxis().getRange());

			// dragging 20 pixels to the right scrolls back 20 bars: days 29.5 to 79.5, bars 29..79
			panel.dispatchEvent(drag(panel, 100));
			panel.dispatchEvent(drag(panel, 120));
			assertRange(29.5 * D, 79.5 * D, frame.getDateAxis().getRange());
			// high 20, low 5: 2% of 15 = 0.3
			assertRange(4.7, 20.3, frame.getPricePlot().getRangeAxis().getRange());

			// the wheel forward zooms in by 3 bars: the last 47 bars up to bar 79 start at bar 33
			panel.dispatchEvent(wheel(panel, -1));
			assertRange(32.5 * D, 79.5 * D, frame.getDateAxis().getRange());
			// and backward zooms out again
			panel.dispatchEvent(wheel(panel, 1));
			assertRange(29.5 * D, 79.5 * D, frame.getDateAxis().getRange());

			// the Close chart menu item
			Main.handleCloseChart(main);
		});
		assertTrue(main.getCharts().isEmpty());
		assertTrue(frame.isClosed());
	}

	@Test
	public void anotherSymbolLoadedAfterTheContextMenuReplacesTheBars() throws Exception {
		StockChartFrame frame = open(hundredBars());
		SwingUtilities.invokeAndWait(() -> {
			ChartPanel panel = frame.getChartPanel();
			MouseEvent right = new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					InputEvent.BUTTON3_MASK, 100, 100, 1, true, MouseEvent.BUTTON3);
			try {
				frame.chartMouseClicked(new ChartMouseEvent(frame.getChart(), right, null));
			} catch (IllegalComponentStateException notOnScreen) {
				// the menu is built; showing it needs the window on screen
			}
			// Main.loadInstrument with this chart current
			frame.setDataset(chartData(new double[] { 11, 12, 13 }, new double[] { 9, 10, 11 }, new double[] { 10, 11, 12 }));
			assertEquals(3, frame.getPricePlot().getDataset().getItemCount(0));
		});
	}

	@Test
	public void anIndicatorScriptAddsItsPlotAndRemoveItem() throws Exception {
		Bars.registerPlugins();
		StockChartFrame frame = open(chartData(new double[] { 11, 12, 13, 14, 15 }, new double[] { 9, 10, 11, 12, 13 },
				new double[] { 10, 11, 12, 13, 14 }));
		Script script = new Script();
		script.setName("Average");
		script.setScript("Plot(MA($close, 3), 16711680);");
		int before = plotted(frame);

		// the script menu item: the script runs on the current chart in a thread of its own
		new RunIndicatorScriptListener(main, script).actionPerformed(null);
		for (int i = 0; i < 500 && frame.getIndicators().isEmpty(); i++) {
			Thread.sleep(10);
		}
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(1, frame.getIndicators().size());
		assertEquals(before + 1, plotted(frame));
		XYDataset average = frame.getPricePlot().getDataset(before);
		// MA(3) of the closes 10..14 at the last bar: (12 + 13 + 14) / 3
		assertEquals(13, average.getYValue(0, 4), 1e-9);
		JMenu menu = StockChartFrame.getIndicatorMenu(frame);
		assertEquals(1, menu.getItemCount());

		// its remove item takes the plot and itself off the chart
		SwingUtilities.invokeAndWait(() -> menu.getItem(0).doClick());
		assertTrue(frame.getIndicators().isEmpty());
		assertEquals(before, plotted(frame));
		assertEquals(0, menu.getItemCount());
	}

	/** Scripts > Draw > (script): the script becomes the current chart's draw tool and runs once. */
	@Test
	public void aDrawScriptRunsOnTheCurrentChart() throws Exception {
		Bars.registerPlugins();
		StockChartFrame frame = open(hundredBars());
		Script script = new Script();
		script.setName("Line");
		script.setScript("x = 1;");
		SwingUtilities.invokeAndWait(() -> new DrawScriptListener(main, script).actionPerformed(null));
		assertTrue(frame.getDrawPlugin() instanceof ScriptDrawPlugin);
	}

	/** A draw tool as a plug-in jar gives one: its annotations go on the chart's price plot. */
	@Label("Tool")
	public static class Tool implements IDrawAdapter {
		IStockChart chart;
		int clicks;
		final Map<Integer, AbstractDrawAnnotation> drawn = new HashMap<Integer, AbstractDrawAnnotation>();

		public void init(IStockChart chart) {
			this.chart = chart;
		}

		public void chartMouseClicked(ChartMouseEvent event) {
			clicks++;
		}

		public void chartMouseMoved(ChartMouseEvent event) {
		}

		public boolean containsAnnotationID(int id) {
			return drawn.containsKey(id);
		}

		public AbstractDrawAnnotation getAnnotation(int id) {
			return drawn.get(id);
		}

		public void addAnnotation(int id, AbstractDrawAnnotation annotation) {
			drawn.put(id, annotation);
			chart.getMainPlot().addAnnotation(annotation);
		}
	}

	@Test
	public void drawFunctionsAddAndMoveLinesAndRaysOnThePricePlot() throws Exception {
		StockChartFrame frame = open(hundredBars());
		ChartPanel panel = frame.getChartPanel();
		// the Draw menu item of a plug-in tool
		SwingUtilities.invokeAndWait(() -> new DrawPluginAction(main, Tool.class, Tool.class.getAnnotation(Label.class)).actionPerformed(null));
		Tool tool = (Tool) frame.getDrawPlugin();
		assertSame(frame, tool.chart);
		SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(click(panel)));
		assertEquals(1, tool.clicks);

		DrawFunctions draw = new DrawFunctions();
		draw.drawLine(tool, 1, 10.0, 12.0, 20.0, 14.0);
		draw.drawRay(tool, 2, 30.0, 15.0, 40.0, 16.0);
		Line line = (Line) tool.getAnnotation(1);
		assertTrue(tool.getAnnotation(2) instanceof Ray);
		assertEquals(2, frame.getPricePlot().getAnnotations().size());
		// the same id moves the line instead of adding another
		draw.drawLine(tool, 1, 11.0, 13.0, 21.0, 15.0);
		assertEquals(2, frame.getPricePlot().getAnnotations().size());
		assertSame(line, tool.getAnnotation(1));
		assertEquals(11.0, line.getX1(), 0);
		// a point without a value leaves it where it is
		draw.drawLine(tool, 1, Double.NaN, 0.0, 0.0, 0.0);
		assertEquals(11.0, line.getX1(), 0);

		// after the draw mode ends, clicks no longer reach the tool
		SwingUtilities.invokeAndWait(() -> {
			frame.unregisterDrawPlugin();
			panel.dispatchEvent(click(panel));
		});
		assertEquals(1, tool.clicks);
	}

	@Test
	public void scrollingAndZoomingStayWithinTheBars() throws Exception {
		StockChartFrame frame = open(hundredBars());
		ChartPanel panel = frame.getChartPanel();
		SwingUtilities.invokeAndWait(() -> {
			// dragging left at the last bar does not scroll past it
			panel.dispatchEvent(drag(panel, 100));
			panel.dispatchEvent(drag(panel, 90));
			assertRange(49.5 * D, 99.5 * D, frame.getDateAxis().getRange());
			// a jump of more than 20 pixels only restarts the drag
			panel.dispatchEvent(drag(panel, 130));
			assertRange(49.5 * D, 99.5 * D, frame.getDateAxis().getRange());
			// zooming out stops at all 100 bars
			for (int i = 0; i < 30; i++) {
				panel.dispatchEvent(wheel(panel, 1));
			}
			assertRange(-0.5 * D, 99.5 * D, frame.getDateAxis().getRange());
			// zooming in 3 bars a step stops once 12 or fewer show: 100, 97, ..., 13, 10
			for (int i = 0; i < 40; i++) {
				panel.dispatchEvent(wheel(panel, -1));
			}
			assertRange(89.5 * D, 99.5 * D, frame.getDateAxis().getRange());
			// scrolling back 20 bars a step stops with the first bar in view: last bar 99, 79, ..., 19, 9
			for (int x = 150; x <= 270; x += 20) {
				panel.dispatchEvent(drag(panel, x));
			}
			assertRange(-0.5 * D, 9.5 * D, frame.getDateAxis().getRange());
		});
	}

	@Test
	public void theClosestBarIsTheBarAtThatTimeOrTheLeftOneOnATie() throws Exception {
		StockChartFrame frame = open(hundredBars());
		MutableOHLCSeries bars = frame.getStockData();
		assertEquals(4, frame.getItemIndexClosestTo(bars, (long) (4 * D)));
		assertEquals(3, frame.getItemIndexClosestTo(bars, (long) (3.5 * D)));
		assertEquals(4, frame.getItemIndexClosestTo(bars, (long) (3.6 * D)));
		// times outside the bars give the first and the last bar
		assertEquals(0, frame.getItemIndexClosestTo(bars, (long) (-5 * D)));
		assertEquals(99, frame.getItemIndexClosestTo(bars, (long) (200 * D)));
	}

	@Test
	public void tileCascadesTheChartsFromTheCornerOfTheDesktop() throws Exception {
		StockChartFrame first = open(hundredBars()), second = open(hundredBars());
		ArrangingDesktopPane desktop = (ArrangingDesktopPane) first.getParent();
		SwingUtilities.invokeAndWait(() -> {
			main.addNotify();
			main.validate();
			// the desktop sits below the tool bar
			assertTrue(desktop.getY() > 0);
			// Window > Tile
			desktop.tileAll();
			assertEquals(0, Math.min(first.getY(), second.getY()));
			assertEquals(0, Math.min(first.getX(), second.getX()));
		});
		// a chart opened now takes the next cascade step, as far down as across
		StockChartFrame third = open(hundredBars());
		assertEquals(third.getX(), third.getY());
		assertTrue(third.getY() + third.getHeight() <= desktop.getHeight());
	}

	@Test
	public void switchedLogAxisTicksStepByMultiplesOfEachPower() {
		SwitchedLogAxis axis = new SwitchedLogAxis("");
		axis.setRange(100, 5000);
		List<?> ticks = axis.refreshTicks(null, new AxisState(), new Rectangle2D.Double(0, 0, 100, 400), RectangleEdge.LEFT);
		// 100, then 100 to 1000 and 1000 to 5000 by hundreds and thousands
		assertEquals(16, ticks.size());
		assertEquals(200, ((NumberTick) ticks.get(2)).getValue(), 0);
		assertEquals(5000, ((NumberTick) ticks.get(15)).getValue(), 0);
	}

	@Test
	public void closingTheChartsOfASymbolThenAll() throws Exception {
		for (String symbol : new String[] { "AAA", "BBB", "aaa" }) {
			Dataset dataset = hundredBars();
			dataset.setSymbol(symbol);
			open(dataset);
		}
		// the symbol is matched in any case
		SwingUtilities.invokeAndWait(() -> Main.removeSymbol(main, "Aaa", null));
		assertEquals(1, main.getCharts().size());
		assertEquals("BBB", main.getCharts().get(0).getDataset().getSymbol());
		// Close all charts ends once closing has taken each chart off the list
		FutureTask<Void> closeAll = new FutureTask<Void>(() -> Main.handleCloseAllCharts(main, null), null);
		SwingUtilities.invokeLater(closeAll);
		closeAll.get(5, TimeUnit.SECONDS);
		assertTrue(main.getCharts().isEmpty());
	}

	/** The datasets drawn on the price plot. */
	static int plotted(StockChartFrame frame) {
		int count = 0;
		for (int i = 0; i < frame.getPricePlot().getDatasetCount(); i++) {
			if (frame.getPricePlot().getDataset(i) != null) {
				count++;
			}
		}
		return count;
	}

	static MouseEvent drag(ChartPanel panel, int x) {
		return new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, 100, 0, false);
	}

	static MouseEvent click(ChartPanel panel) {
		return new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 100, 100, 1, false, MouseEvent.BUTTON1);
	}

	static MouseWheelEvent wheel(ChartPanel panel, int rotation) {
		return new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 100, 100, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation);
	}
}
