package ixnenia.script;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.jfree.chart.plot.XYPlot;
import org.junit.BeforeClass;
import org.junit.Test;

import ixnenia.core.Dataset;
import ixnenia.core.IStockChart;
import ixnenia.editor2.CodeEditorPanel;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.functions.Bars;
import ixnenia.functions.DatasetPlot;
import ixnenia.functions.SubDatasetPlot;
import ixnenia.model.Script;
import ixnenia.plugin.InputPlugin;
import ixnenia.plugin.PlotPlugin;
import ixnenia.scripteditor.ScriptIndicator;
import ixnenia.ui.ScriptHost;

/**
 * The jobs of the script language, each run the way the program runs a script: ScriptHost as
 * DatasetLoader calls it, or lexer, parser and ScriptTreeEvaluator.runScript() as ScriptIndicator
 * does. Plug-in classes are registered as Main.initialize registers them, the function table is
 * built as CompletionInitTask builds it.
 */
public class ScriptJobsTest {
	private static final double EPS = 1e-9;

	/** Collects what the script reports through ScriptContext.reportError. */
	static class ReportingContext extends ScriptContext {
		final List<String> errors = new ArrayList<String>();

		@Override
		public void reportError(String message) {
			errors.add(message);
			super.reportError(message);
		}

		/** No script text for the error dialog: it stops on a hidden layout spec (ErrorHighlightPanel). */
		@Override
		public String getTitle() {
			return null;
		}
	}

	@BeforeClass
	public static void registerPlugins() {
		Bars.registerPlugins();
	}

	/** Parses and runs a script over the dataset in ScriptIndicator's sequence. */
	static ScriptTreeEvaluator run(String text, Dataset dataset, ScriptContext context) throws Exception {
		CommonTokenStream tokens = new CommonTokenStream(new ScriptLexer(new ANTLRStringStream(text)));
		ScriptParser parser = new ScriptParser(tokens);
		parser.setTokenStream(tokens);
		parser.setContext(context);
		CommonTree tree = (CommonTree) parser.parseScript().getTree();
		ScriptNodeStream nodes = new ScriptNodeStream(tree);
		nodes.setTokenStream(tokens);
		ScriptTreeEvaluator evaluator = new ScriptTreeEvaluator(nodes);
		evaluator.setContext(context);
		evaluator.setDataset(dataset);
		context.setRunning(true);
		context.setTitle(text);
		context.setLabel("Test");
		evaluator.runScript();
		return evaluator;
	}

	private static Script script(String name, String text) {
		Script script = new Script();
		script.setName(name);
		script.setScript(text);
		return script;
	}

	@Test
	public void scriptComputesOverADataset() {
		// close = 10.5 + i on 20 bars
		Dataset d = Bars.rising(20, 10);
		ScriptHost host = new ScriptHost(script("Job", ""
				+ "n = 0; k = 0;\n"
				+ "while (n < 4) { k = k + n * 2; n++; }\n" // 0 + 2 + 4 + 6 = 12
				+ "if (k > 10 && k != 13) k = k / 4; else k = -1;\n" // 3
				+ "r = RSI($close, 14);\n"
				+ "a = MA($close, 3);\n"
				+ "m = MACD(3, 6, 3);\n"
				+ "$buy = Cross(a, 20);\n"
				+ "$score = IIf(r > 50, a + k, m.signal);\n"));
		host.compile();
		host.execute(d, 20);
		double[] score = d.getScore().toArray();
		// a rising line has no losses: RSI is 0 in its 14-bar lead-in, then 100, so bars 14.. take a + k,
		// where MA(3) = close - 1 = 9.5 + i, a + k = 12.5 + i
		assertEquals(26.5, score[14], EPS);
		assertEquals(31.5, score[19], EPS);
		// before that the MACD signal: on a line the EMA(6) lags 2.5 and the EMA(3) 1, line = signal = 1.5
		// after a lead-in of (6 - 1) + (3 - 1) = 7 bars
		assertTrue(Double.isNaN(score[6]));
		assertEquals(1.5, score[7], EPS);
		assertEquals(1.5, score[13], EPS);
		// MA(3) = 9.5 + i passes 20 between bar 10 (19.5) and bar 11 (20.5)
		for (int i = 0; i < 20; i++)
			assertEquals("buy at " + i, i == 11, d.getBuy().get(i));
	}

	@Test
	public void plotCallsComeBackFromGetPlots() throws Exception {
		Dataset d = Bars.rising(4, 10);
		// colours as RGB numbers: 16711680 = 0xFF0000 (red), 255 = 0x0000FF (blue)
		ScriptTreeEvaluator evaluator = run("Plot(MA($close, 2), 16711680);\nSubPlot($close - 10, 255);", d, new ScriptContext());
		List<PlotPlugin> plots = evaluator.getPlots();
		assertEquals(2, plots.size());
		assertTrue(plots.get(0) instanceof DatasetPlot);
		assertTrue(plots.get(1) instanceof SubDatasetPlot);
		// MA(2) of 10.5, 11.5, ... = 10 + i after one NaN bar; close - 10 = 0.5 + i
		assertArrayEquals(new double[] { Double.NaN, 11, 12, 13 }, plots.get(0).getDoubleArray().toArray(), EPS);
		assertArrayEquals(new double[] { 0.5, 1.5, 2.5, 3.5 }, plots.get(1).getDoubleArray().toArray(), EPS);
		assertEquals(Color.RED, plots.get(0).getColor());
		assertEquals(new Color(0, 0, 255), plots.get(1).getColor());
		assertEquals("Test", plots.get(0).getLegendName());
	}

	@Test
	public void userFunctionIsDeclaredAndCalled() throws Exception {
		Dataset d = Bars.rising(3, 10);
		ScriptContext context = new ScriptContext();
		run("$score = scale($close, 2) - 1;\nfunction scale(v, f) { var t; t = v * f; return t + 1; }", d, context);
		ParseFrame scale = context.getHandler().getFunction("scale");
		assertNotNull(scale);
		assertEquals(2, scale.items.size());
		// 2 * close + 1 - 1
		assertArrayEquals(new double[] { 21, 23, 25 }, d.getScore().toArray(), EPS);
	}

	@Test
	public void inputDeclarationsCreateInputComponents() throws Exception {
		final Dataset d = Bars.rising(4, 10);
		ScriptIndicator indicator = new ScriptIndicator(d, script("Inputs", ""
				+ "input n = IntegerInput(\"Period\", 3);\n"
				+ "input f = DoubleInput(\"Factor\", 0.5);\n"
				+ "input t = TextInput(\"Title\", \"x\");\n"
				+ "input c = ColorChooser(\"Colour\", 255);\n"
				+ "Plot(MA($close, n) * f, c);\n"));
		// with inputs, execute stops after the input pre-pass (the chart asks the user first)
		indicator.execute(null);
		List<InputPlugin> inputs = indicator.getInputComponents();
		assertEquals(4, inputs.size());
		String[] vars = { "n", "f", "t", "c" };
		String[] labels = { "Period", "Factor", "Title", "Colour" };
		for (int i = 0; i < 4; i++) {
			assertEquals(vars[i], inputs.get(i).getVar());
			assertEquals(labels[i], inputs.get(i).getLabel());
		}
		assertEquals(3L, inputs.get(0).getInput());
		assertEquals(0.5, (Double) inputs.get(1).getInput(), EPS);

		// the user sets the period to 2, then the chart runs the script
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) inputs.get(0).getComponent()).setText("2");
			inputs.get(0).commit();
		});
		XYPlot mainPlot = new XYPlot();
		IStockChart chart = (IStockChart) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IStockChart.class },
				(proxy, method, args) -> method.getName().equals("getDataset") ? d
						: method.getName().equals("getMainPlot") ? mainPlot
						: method.getName().equals("getNewFunctionId") ? Integer.valueOf(1) : null);
		indicator.process(chart);
		PlotPlugin plot = (PlotPlugin) indicator.getPlotPlugins().get(0);
		// MA(2) = 10 + i, times 0.5
		assertArrayEquals(new double[] { Double.NaN, 5.5, 6, 6.5 }, plot.getDoubleArray().toArray(), EPS);
		assertEquals(new Color(0, 0, 255), plot.getColor());
		assertNotNull(mainPlot.getDataset(1));
	}

	@Test
	public void errorsAreReported() throws Exception {
		String[] scripts = { "x = 1 +;", "x = foo(1);", "function h(v) { return v; }\nx = h(1, 2);" };
		String[] starts = { "line 1:7 ", "line 1:4 unknown function foo", "line 2:4 function h takes 1 arguments, not 2" };
		for (int i = 0; i < scripts.length; i++) {
			ReportingContext context = new ReportingContext();
			ScriptHost host = new ScriptHost(script("Bad", scripts[i]));
			host.setContext(context);
			host.compile();
			assertFalse(scripts[i], context.errors.isEmpty());
			assertTrue(context.errors.get(0), context.errors.get(0).startsWith(starts[i]));
		}

		ReportingContext context = new ReportingContext();
		try {
			run("x = 1;\nx = RSI(\"abc\", x);", Bars.rising(3, 10), context);
			fail("no error");
		} catch (ScriptExecutionException ex) {
			assertEquals("RSI cannot be called with (String, Double)", ex.getMessage());
		}
		assertEquals(List.of("RSI cannot be called with (String, Double)"), context.errors);
	}

	@Test
	public void theCodeEditorHandsOverTheScriptAsTyped() throws Exception {
		String script = "x = 5;\n$score = x * $close;";
		SwingUtilities.invokeAndWait(() -> assertEquals(script, new CodeEditorPanel() {
			{
				textArea = new RSyntaxTextArea();
				textArea.setText(script);
			}
		}.getCode()));
	}
}
