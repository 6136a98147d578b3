package ixnenia.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.Date;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ixnenia.ApplicationState;
import ixnenia.Main;
import ixnenia.core.Dataset;
import ixnenia.functions.Bars;
import ixnenia.model.Script;

/**
 * An alert script over a dataset as DatasetLoader runs it: ScriptHost compiles and executes it,
 * AlertIf hands the alert to Main.addAlert (a line in the main window's console), and the
 * dataset's alert start keeps an alert from being given twice.
 */
public class AlertRunTest {
	private static Main main;
	private static JTextPane console;

	@BeforeClass
	public static void openMain() throws Exception {
		Bars.registerPlugins();
		SwingUtilities.invokeAndWait(() -> {
			main = new Main();
			ApplicationState.setMainApp(main);
			console = find(main.getContentPane());
		});
	}

	@AfterClass
	public static void closeMain() throws Exception {
		SwingUtilities.invokeAndWait(() -> main.dispose());
	}

	private static JTextPane find(Container c) {
		for (Component child : c.getComponents()) {
			JTextPane pane = child instanceof JTextPane ? (JTextPane) child
					: child instanceof Container ? find((Container) child) : null;
			if (pane != null)
				return pane;
		}
		return null;
	}

	/** DatasetLoader.runScript: the script's alert start, compile, execute, then the start moves on. */
	private static void run(Dataset d, int scriptId, int numBars) {
		Script script = new Script();
		script.setId(scriptId);
		script.setName("up");
		script.setScript("AlertIf($close > 12, \"up\");");
		d.setScriptId(script.getId());
		if (d.getAlertStart() == 0)
			d.setAlertStart(d.getClose().size() - numBars);
		ScriptHost host = new ScriptHost(script);
		host.compile();
		int oldSize = d.getClose().size();
		host.execute(d, numBars);
		if (d.getAlertStart() < oldSize)
			d.setAlertStart(oldSize - 1);
	}

	/** What the console got since the last call (writeMessage posts to the event thread). */
	private static String newLines() throws Exception {
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			text[0] = console.getText();
			console.setText("");
		});
		return text[0];
	}

	private static String line(int day) {
		return String.format("%tF %<tR %s: %s", new Date((long) (day * Bars.DAY)), "TEST", "up") + "\n";
	}

	private static Dataset closes(double... close) {
		return Bars.dataset(close.clone(), close.clone(), close);
	}

	@Test
	public void alertOfTheLatestMatchingBarGoesToTheConsole() throws Exception {
		newLines();
		Dataset d = closes(10, 11, 13, 12, 11);
		// last 3 bars: 13 12 11; only bar 2 is above 12
		run(d, 1, 3);
		assertEquals(line(2), newLines());
		// AlertIf moved the start past bar 2, then the start is set to the last bar
		assertEquals(4, d.getAlertStart());
	}

	@Test
	public void anAlertIsGivenOncePerBarAndScriptInsideTheWindow() throws Exception {
		newLines();
		// bar 2 (13) lies before a window of 2 bars
		Dataset d = closes(10, 11, 13, 12, 11);
		run(d, 1, 2);
		assertEquals("", newLines());

		// a new bar above 12: one alert, and none when the script runs again on the same bars
		d.getTime().add(5 * Bars.DAY);
		d.getOpen().add(14);
		d.getHigh().add(14);
		d.getLow().add(14);
		d.getClose().add(14);
		d.getVolume().add(1000);
		run(d, 1, 2);
		assertEquals(line(5), newLines());
		run(d, 1, 2);
		assertEquals("", newLines());

		// another script keeps its own start and gives its alert of the same bar
		run(d, 2, 1);
		assertEquals(line(5), newLines());
	}
}
