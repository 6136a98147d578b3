package ixnenia.script;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import ixnenia.core.Dataset;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.functions.Bars;

/**
 * The rules the evaluator rests on: operators on numbers, texts, booleans and arrays, the choice
 * among overloads of a function, the coercion of script values to parameters, and statements and
 * scopes. Results are read from $score (an array set element by element reads as a DoubleArray).
 * Scripts run over close = 10.5, 11.5, 12.5, 13.5, 14.5 (low = close - 0.5).
 */
public class ScriptRulesTest {
	private static final double EPS = 1e-9;

	@BeforeClass
	public static void registerPlugins() {
		Bars.registerPlugins();
	}

	private static Dataset bars() {
		return Bars.rising(5, 10);
	}

	private static double[] score(String script) throws Exception {
		Dataset d = bars();
		ScriptJobsTest.run(script, d, new ScriptContext());
		return d.getScore().toArray();
	}

	private static void assertFails(String script, String reported) throws Exception {
		ScriptJobsTest.ReportingContext context = new ScriptJobsTest.ReportingContext();
		try {
			ScriptJobsTest.run(script, bars(), context);
			fail("no error: " + script);
		} catch (ScriptExecutionException ex) {
			// an error shown already at its operand comes back without a message
			assertNull(ex.getMessage());
		}
		assertTrue(context.errors.toString(), context.errors.get(0).endsWith(reported));
	}

	@Test
	public void scalarOperators() throws Exception {
		double[] v = score(""
				+ "v[0] = 2 + 3 * 4 ^ 2 - 50;\n" // 2 + 48 - 50 = 0
				+ "v[1] = -2 ^ 2;\n" // -(2 ^ 2)
				+ "v[2] = 2 ^ 3 ^ 2;\n" // 2 ^ 9
				+ "v[3] = 7 - 2 - 1 + 8 / 4 / 2;\n" // 4 + 1
				+ "x = 5; v[4] = x++; v[5] = x; v[6] = ++x;\n" // 5, 6, 7
				+ "v[7] = IIf(\"a\" + 1 == \"a1.0\", 1, 0);\n" // + joins texts, numbers are decimal
				+ "v[8] = IIf(1 < 2 and !(2 <= 1) && 1 != 2, 1, 0);\n"
				+ "v[9] = IIf((1 > 2) == (3 >= 4), 1, 0);\n" // false == false
				+ "v[10] = IIf(1 < 2 || RSI(\"x\", 1), 1, 0);\n" // the right side is not evaluated
				+ "v[11] = IIf(1 > 2 && RSI(\"x\", 1), 1, 0);\n"
				+ "$score = v;");
		assertArrayEquals(new double[] { 0, -4, 512, 5, 5, 6, 7, 1, 1, 1, 1, 0 }, v, EPS);
	}

	@Test
	public void arrayOperators() throws Exception {
		Dataset d = bars();
		ScriptJobsTest.run(""
				+ "a[0] = 1; a[1] = 5;\n"
				// a is lined up with the last two bars: 13.5 - 1, 14.5 - 5
				+ "$score = -($close - a) / 2;\n"
				+ "$buy = $close > 12 || $close < 11;\n"
				+ "$sell = !($close > 12) and $low >= 11;\n", d, new ScriptContext());
		assertArrayEquals(new double[] { Double.NaN, Double.NaN, Double.NaN, -6.25, -4.75 }, d.getScore().toArray(), EPS);
		boolean[] buy = { true, false, true, true, true }, sell = { false, true, false, false, false };
		for (int i = 0; i < 5; i++) {
			assertEquals(buy[i], d.getBuy().get(i));
			assertEquals(sell[i], d.getSell().get(i));
		}
	}

	@Test
	public void operatorErrorsAreReportedAtTheirOperand() throws Exception {
		assertFails("x = $close + ($close > 12);", "Cannot apply + to DoubleArray and BooleanArray");
		assertFails("x = 1;\ny = -\"a\" * x;", "line 2:5 Cannot apply - to String");
		assertFails("x = !1;", "Cannot apply ! to Double");
	}

	@Test
	public void overloadChoice() throws Exception {
		// the scalar max for numbers (the array one would make v[0] an array), the mixed one for an array
		assertArrayEquals(new double[] { 4, 12, 12, 12.5, 13.5, 14.5 }, score("v[0] = max(3, 4);\nm = max(12, $close);\n"
				+ "i = 0; while (i < 5) { v[i + 1] = m[i]; i++; }\n$score = v;"), EPS);
		// IIf with an array condition and scalar values; with a single condition any value
		assertArrayEquals(new double[] { 0, 0, 12.5, 13.5, 14.5 }, score("$score = IIf($close > 12, $close, 0);"), EPS);
		assertArrayEquals(new double[] { 1 }, score("v[0] = IIf(IIf(1 < 2, \"yes\", 0) == \"yes\", 1, 0);\n$score = v;"), EPS);
		// MA by number of arguments: EMA(3) of a line lags 1 like the simple one, first value at bar 2
		assertArrayEquals(new double[] { Double.NaN, Double.NaN, 11.5, 12.5, 13.5 }, score("$score = MA($close, 3, \"ema\");"), EPS);
		// a dataset given by the script instead of the one supplied: MACD of a 12-bar line
		Dataset d = bars(), other = Bars.rising(12, 0);
		d.setOriginalDataset(other);
		ScriptJobsTest.run("m = MACD($originalDataset, 3, 6, 3);\n$score = m.signal;", d, new ScriptContext());
		assertEquals(12, d.getScore().size());
		assertEquals(1.5, d.getScore().get(11), EPS);
	}

	@Test
	public void coercion() throws Exception {
		// a whole-number parameter gets the number cut: RSI(2), 100 from bar 2 on a rising line
		assertArrayEquals(new double[] { 0, 0, 100, 100, 100 }, score("$score = RSI($close, 2.9);"), EPS);
		// a number for an array parameter: close crosses 12 at bar 2 (11.5 -> 12.5)
		Dataset d = bars();
		ScriptJobsTest.run("$buy = Cross($close, 12);", d, new ScriptContext());
		for (int i = 0; i < 5; i++)
			assertEquals(i == 2, d.getBuy().get(i));
	}

	@Test
	public void statementsAndScopes() throws Exception {
		Dataset d = bars();
		double close0 = d.getClose().get(0);
		ScriptJobsTest.run(""
				+ "var a, b = 5;\n"
				+ "i = 0; j = 0;\n"
				+ "while (i < 10) { i = i + 1; if (i == 3) break; j = i; }\n" // j = 2, i = 3
				+ "{ inner = 1; i = i + inner; }\n" // i = 4
				+ "c = $close; c[0] = 0;\n" // changes a copy, not the dataset
				+ "t = $close > 11; t[0] = 1;\n" // the other elements stay
				+ "x = 1; y = twice(x); z = fact(3);\n"
				+ "v[0] = b; v[1] = IIf(a == (1 > 2), 1, 0); v[2] = j; v[3] = i; v[4] = c[0]; v[5] = $close[0];\n"
				+ "v[6] = x; v[7] = y; v[8] = z; v[9] = first($close); v[10] = IIf(t[1], 1, 0);\n"
				+ "$score = v;\n"
				+ "function fact(n) { if (n <= 1) return 1; return n * fact(n - 1); }\n"
				+ "function twice(p) { p = p * 2; return p; }\n"
				+ "function first(p) { p[0] = -1; return p[0]; }\n", d, new ScriptContext());
		assertArrayEquals(new double[] { 5, 1, 2, 4, 0, close0, 1, 2, 6, -1, 1 }, d.getScore().toArray(), EPS);
		assertEquals(close0, d.getClose().get(0), EPS);

		// a variable first set in a block is gone after it; a function does not see the caller's variables
		for (String script : new String[] { "{ inner = 1; }\nx = inner;", "q = 1;\nx = g();\nfunction g() { return q; }" }) {
			try {
				ScriptJobsTest.run(script, bars(), new ScriptContext());
				fail(script);
			} catch (ScriptExecutionException expected) {
			}
		}

		// read stores a whole number typed on the console; ++ and -- count on from it
		InputStream console = System.in;
		try {
			System.setIn(new ByteArrayInputStream("5\n".getBytes()));
			assertEquals(6, score("read r; v[0] = ++r; $score = v;")[0], EPS);
			System.setIn(new ByteArrayInputStream("5\n".getBytes()));
			assertEquals(4, score("read r; r--; v[0] = r; $score = v;")[0], EPS);
			// text that is no whole number is reported, and read gives -1
			System.setIn(new ByteArrayInputStream("five\n".getBytes()));
			ScriptJobsTest.ReportingContext context = new ScriptJobsTest.ReportingContext();
			Dataset typed = bars();
			ScriptJobsTest.run("read r; v[0] = r; $score = v;", typed, context);
			assertEquals(-1, typed.getScore().get(0), EPS);
			assertEquals(1, context.errors.size());
		} finally {
			System.setIn(console);
		}
	}
}
