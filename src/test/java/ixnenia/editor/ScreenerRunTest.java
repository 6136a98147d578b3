package ixnenia.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.Map;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sosnoski.util.array.DoubleArray;
import com.sosnoski.util.array.ObjectArray;

import ixnenia.core.Dataset;
import ixnenia.functions.Bars;
import ixnenia.model2.ResultTableModel;
import ixnenia.plugin.ScreenerPlugin;
import ixnenia.script.Debugger;
import ixnenia.script.ExpressionBuilder;
import ixnenia.script.ScriptContext;
import ixnenia.script.ScriptLexer;
import ixnenia.script.ScriptNodeStream;
import ixnenia.script.ScriptParser;
import ixnenia.script.ScriptTreeEvaluator;

/**
 * The screener's step for one member of a group. ScreenerEditorPanel itself cannot be built (its
 * layout specs are hidden), so its screenDataset steps are taken here with the same classes: the
 * script runs with the panel's kind of handler, AddColumn fills the handler's screener plugin, and
 * the first matching bar becomes a ResultTableModel row.
 */
public class ScreenerRunTest {
	private final ScriptContext context = new ScriptContext();
	private final Debugger handler = new Debugger(context);

	@BeforeClass
	public static void plugins() {
		Bars.registerPlugins();
	}

	@Before
	public void setHandler() {
		context.setHandler(handler);
	}

	/** screenDataset's run of the script on one dataset; the screener plugin as read after the run. */
	private ScreenerPlugin screen(String script, Dataset dataset) throws Exception {
		ScreenerPlugin plugin = handler.getScreenerPlugin();
		if (plugin != null)
			plugin.getMap().clear();
		CommonTokenStream tokens = new CommonTokenStream(new ScriptLexer(new ANTLRStringStream(script)));
		ExpressionBuilder builder = new ExpressionBuilder();
		builder.setContext(context);
		handler.setExpressionBuilder(builder);
		ScriptParser parser = new ScriptParser(tokens);
		parser.setContext(context);
		ScriptNodeStream nodes = new ScriptNodeStream((CommonTree) parser.parse().getTree());
		nodes.setTokenStream(tokens);
		ScriptTreeEvaluator evaluator = new ScriptTreeEvaluator(nodes);
		evaluator.setContext(context);
		evaluator.setBenchmarkDataset(dataset);
		evaluator.setDataset(dataset);
		evaluator.runScript();
		return handler.getScreenerPlugin();
	}

	private static Dataset member(String symbol, double... close) {
		double[] high = new double[close.length], low = new double[close.length];
		for (int i = 0; i < close.length; i++) {
			high[i] = close[i] + 1;
			low[i] = close[i] - 1;
		}
		Dataset d = Bars.dataset(high, low, close);
		d.setSymbol(symbol);
		return d;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void firstMatchingBarBecomesAResultRow() throws Exception {
		Dataset d = member("ABC", 10, 11, 13, 12, 14);
		ScreenerPlugin plugin = screen("$filter = $close > 12; AddColumn($close * 2, \"twice\"); AddColumn($high - $low, \"range\");", d);

		// close > 12 at bars 2 (13) and 4 (14)
		boolean[] expected = { false, false, true, false, true };
		for (int i = 0; i < expected.length; i++)
			assertEquals("bar " + i, expected[i], d.getFilter().get(i));

		// the row of the first matching bar, made as screenDataset makes it
		Map<String, DoubleArray> columns = (Map<String, DoubleArray>) plugin.getMap().get(d);
		ResultTableModel model = new ResultTableModel(columns.keySet());
		ObjectArray row = new ObjectArray(2 + columns.size());
		row.add(d);
		row.add(d.getSymbol());
		row.add(new Date((long) d.getTime().get(2)));
		for (DoubleArray column : columns.values())
			row.add(column.get(2));
		model.addRows(row);

		// the value columns come sorted by name, each with its own values: range = 2, twice = 26
		assertEquals(4, model.getColumnCount());
		assertEquals("range", model.getColumnName(2));
		assertEquals("twice", model.getColumnName(3));
		assertSame(d, model.getValueAt(0, -1));
		assertEquals("ABC", model.getValueAt(0, 0));
		assertEquals(new Date((long) (2 * Bars.DAY)), model.getValueAt(0, 1));
		assertEquals(2.0, (Double) model.getValueAt(0, 2), 1e-9);
		assertEquals(26.0, (Double) model.getValueAt(0, 3), 1e-9);
	}

	@Test
	public void eachMemberGetsItsOwnColumnsFromTheOneScreenerPlugin() throws Exception {
		String script = "$filter = $close > 0; AddColumn($close, \"close\");";
		ScreenerPlugin first = screen(script, member("AAA", 1, 2));
		assertTrue(first.getMap().containsKey(member("AAA")));

		// screenDataset reads the plugin before the next member's run and clears its map
		Dataset b = member("BBB", 5, 7);
		assertSame(first, screen(script, b));
		assertEquals(1, first.getMap().size());
		assertFalse(first.getMap().containsKey(member("AAA")));
		assertEquals(7.0, ((DoubleArray) ((Map) first.getMap().get(b)).get("close")).get(1), 1e-9);
	}

	@Test
	public void withoutFilterOrColumnsTheScreenerHasNothingToList() throws Exception {
		// no AddColumn: the handler has no screener plugin, so screenDataset makes no row
		Dataset d = member("ABC", 10, 11);
		assertNull(screen("$filter = $close > 10;", d));
		assertTrue(d.getFilter().get(1));

		// no $filter: screenDataset stops with its error
		Dataset e = member("ABC", 10, 11);
		screen("AddColumn($close, \"close\");", e);
		assertNull(e.getFilter());
	}
}
