package ixnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ixnenia.functions.DatasetPlot;
import ixnenia.functions.DrawFunctions;
import ixnenia.functions.MovingAverage;
import ixnenia.feed.HistoryFeed;
import ixnenia.functions.SubDatasetPlot;
import ixnenia.inputcomponents.IntegerInput;
import ixnenia.model.SettingsStore;

/**
 * The start of the program and the questions the worker threads ask through the main window.
 */
public class MainTest {

	@Test
	public void startBuildsTheWindowAndRegistersSettingsAndPlugins() throws Exception {
		PrintStream out = System.out, err = System.err;
		// the start ends in a long run of error traces (README: where the start stops)
		PrintStream quiet = new PrintStream(OutputStream.nullOutputStream());
		System.setOut(quiet);
		System.setErr(quiet);
		try {
			Main.main(new String[0]);
			FutureTask<Void> after = new FutureTask<Void>(() -> { }, null);
			SwingUtilities.invokeLater(after);
			after.get(30, TimeUnit.SECONDS); // the start-up task has run
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		Main main = ApplicationState.getMainApp();
		try {
			assertNotNull(main);
			assertTrue(ApplicationState.getChartConfig() instanceof SettingsStore);
			assertTrue(ApplicationState.getFunctionPluginClasses().contains(MovingAverage.class));
			assertTrue(ApplicationState.getFunctionPluginClasses().contains(DrawFunctions.class));
			assertTrue(ApplicationState.getPlotPluginClasses().contains(DatasetPlot.class));
			assertTrue(ApplicationState.getPlotPluginClasses().contains(SubDatasetPlot.class));
			assertTrue(ApplicationState.getInputPluginClasses().contains(IntegerInput.class));
			// past the plug-in folder scan: the data source and the menus
			assertTrue(ApplicationState.getActiveDocument() instanceof HistoryFeed);
			assertTrue(main.getJMenuBar().getMenuCount() > 0);
		} finally {
			ApplicationState.setChartConfig(null);
			SwingUtilities.invokeAndWait(main::dispose);
		}
	}

	@Test
	public void aWorkerGetsTheAnswerGivenOnTheEdt() throws Exception {
		Main main = newMain();
		try {
			// Yes / No / Cancel: the second button is No
			assertEquals(Boolean.FALSE, ask(() -> main.showYesNoQuestion("Question", "Go on?"), false, 1, null));
			// OK / Cancel
			assertEquals(Boolean.TRUE, ask(() -> main.showOkCancelQuestion("Question", "Go on?"), false, 0, null));
			// a line of text, then OK
			assertEquals("ABC", ask(() -> main.prompt("Symbol", "Symbol:"), false, 0, "ABC"));
			assertEquals("Mine", ask(() -> main.showInputDialog("Name", "Name of the script"), false, 0, "Mine"));
		} finally {
			SwingUtilities.invokeAndWait(main::dispose);
		}
	}

	@Test
	public void cancelAnswersNullOrFalseAndTheEdtAsksDirectly() throws Exception {
		Main main = newMain();
		try {
			assertNull(ask(() -> main.showYesNoQuestion("Question", "Go on?"), false, 2, null));
			assertEquals(Boolean.FALSE, ask(() -> main.showOkCancelQuestion("Question", "Go on?"), false, 1, null));
			// asked on the EDT itself (a menu handler), the dialog is shown there
			assertEquals(Boolean.TRUE, ask(() -> main.showYesNoQuestion("Question", "Go on?"), true, 0, null));
			assertEquals("XYZ", ask(() -> main.prompt("Symbol", "Symbol:"), true, 0, "XYZ"));
		} finally {
			SwingUtilities.invokeAndWait(main::dispose);
		}
	}

	static Main newMain() throws Exception {
		Main[] main = new Main[1];
		SwingUtilities.invokeAndWait(() -> main[0] = new Main());
		return main[0];
	}

	/**
	 * Asks the question from a worker thread (or on the EDT) and answers it on the EDT: types the
	 * text (if any) and clicks the button with that index.
	 */
	static <T> T ask(Callable<T> question, boolean onEdt, int button, String text) throws Exception {
		FutureTask<T> answer = new FutureTask<T>(question);
		if (onEdt) {
			SwingUtilities.invokeLater(answer);
		} else {
			new Thread(answer).start();
		}
		JOptionPane pane = null;
		for (int i = 0; i < 500 && pane == null; i++) {
			Thread.sleep(10);
			pane = showingOptionPane();
		}
		assertNotNull("no question shown", pane);
		JOptionPane shown = pane;
		SwingUtilities.invokeAndWait(() -> {
			if (text != null) {
				find(shown, JTextField.class).get(0).setText(text);
			}
			find(shown, AbstractButton.class).get(button).doClick();
		});
		return answer.get(5, TimeUnit.SECONDS);
	}

	static JOptionPane showingOptionPane() {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				List<JOptionPane> panes = find((JDialog) window, JOptionPane.class);
				if (!panes.isEmpty()) {
					return panes.get(0);
				}
			}
		}
		return null;
	}

	static <C> List<C> find(Container container, Class<C> type) {
		List<C> found = new ArrayList<C>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}
}
