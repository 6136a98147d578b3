package ixnenia.inputcomponents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.data.time.Millisecond;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ixnenia.ApplicationState;
import ixnenia.Main;
import ixnenia.StockChartFrame;
import ixnenia.core.Dataset;
import ixnenia.core.Interval;
import ixnenia.feed.HistoryFeed;
import ixnenia.functions.Bars;
import ixnenia.jfreechart.MutableOHLCSeries;
import ixnenia.model.Script;
import ixnenia.plugin.PlotPlugin;
import ixnenia.scripteditor.ScriptIndicator;

/**
 * Editing an indicator's inputs on a chart: the script runs on the chart, Main asks for its inputs in the
 * input dialog (labels and components of the inputs), OK commits them and the plot is drawn with them; the
 * dialog that editIndicator opens (the legend click) commits on OK and restores on Cancel.
 */
public class IndicatorInputDialogTest {
	private Main main;

	@Before
	public void openMain() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			main = new Main();
			ApplicationState.setMainApp(main);
			main.selectFeed(HistoryFeed.class);
		});
		Bars.registerPlugins();
	}

	@After
	public void closeMain() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog)
					w.dispose();
			for (StockChartFrame frame : main.getCharts())
				frame.dispose();
			main.dispose();
		});
	}

	/** Waits (at most 5 s) for the input dialog of the indicator and gives its option pane. */
	static JOptionPane inputDialog(String title) throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return find((Container) w, JOptionPane.class);
			return null;
		});
	}

	static <T> T waitFor(Callable<T> probe) throws Exception {
		for (int i = 0; i < 100; i++) {
			T found = probe.call();
			if (found != null)
				return found;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Types the text into the dialog's field and closes the dialog with the button. */
	static void answer(JOptionPane pane, String text, int button) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			find(pane, JTextField.class).setText(text);
			pane.setValue(button);
		});
	}

	@Test
	public void theInputsOfAChartIndicatorAreAskedForAndEdited() throws Exception {
		// close = 10.5 + i on 10 daily bars
		Dataset d = Bars.rising(10, 10);
		d.setInterval(new Interval("1d", "day", 86400));
		MutableOHLCSeries series = new MutableOHLCSeries(d.getSymbol());
		for (int i = 0; i < 10; i++)
			series.add(new Millisecond(new Date((long) d.getTime().get(i))), d.getClose().get(i), d.getHigh().get(i),
					d.getLow().get(i), d.getClose().get(i));
		d.setSeries(series);
		main.openDataset(d, null, true, false);
		SwingUtilities.invokeAndWait(() -> { });
		StockChartFrame frame = main.getCurrentChart();
		Script script = new Script();
		script.setName("Average");
		script.setScript("input n = IntegerInput(\"Period\", 3);\nPlot(MA($close, n), 16711680);\n");
		ScriptIndicator indicator = new ScriptIndicator(d, script);

		// as the chart's Indicators menu runs a script (RunIndicatorScriptTask)
		new Thread(() -> indicator.runSafely(frame)).start();
		JOptionPane pane = inputDialog("Average");
		SwingUtilities.invokeAndWait(() -> assertEquals("Period", find(pane, JLabel.class).getText()));
		answer(pane, "2", JOptionPane.OK_OPTION);
		// MA(2) of 10.5 + i is 10 + i from bar 1
		PlotPlugin plot = waitFor(() -> frame.getIndicators().contains(indicator) ? (PlotPlugin) indicator.getPlotPlugins().get(0) : null);
		assertArrayEquals(new double[] { Double.NaN, 11, 12, 13, 14, 15, 16, 17, 18, 19 }, plot.getDoubleArray().toArray(), 1e-9);

		// the legend click: Cancel keeps the period 2 and shows it again next time
		SwingUtilities.invokeLater(() -> main.editIndicator(indicator));
		answer(inputDialog("Average"), "5", JOptionPane.CANCEL_OPTION);
		assertEquals(2L, indicator.getInputComponents().get(0).getInput());
		SwingUtilities.invokeLater(() -> main.editIndicator(indicator));
		JOptionPane again = inputDialog("Average");
		SwingUtilities.invokeAndWait(() -> assertEquals("2", find(again, JTextField.class).getText()));
		answer(again, "4", JOptionPane.OK_OPTION);
		// MA(4) of 10.5 + i is 9 + i from bar 3
		waitFor(() -> Double.isNaN(plot.getDoubleArray().get(2)) ? Boolean.TRUE : null);
		assertArrayEquals(new double[] { Double.NaN, Double.NaN, Double.NaN, 12, 13, 14, 15, 16, 17, 18 },
				plot.getDoubleArray().toArray(), 1e-9);
		assertTrue(frame.getIndicators().contains(indicator));
	}
}
