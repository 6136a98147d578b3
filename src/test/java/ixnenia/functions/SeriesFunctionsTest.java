/*
 * Checks series helpers and math functions on short hand-made arrays, comparing whole results
 * through assertSeries within 1e-9. JUnit's double-array comparison counts NaN as equal to NaN, so
 * NaN bars can be expected exactly. The cases cover shifts, rolling sums, crossings, per-bar
 * choice, running extremes, event counters, zigzag swings, and math on arrays mixed with scalars.
 */
package ixnenia.functions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sosnoski.util.array.BooleanArray;
import com.sosnoski.util.array.DoubleArray;

/**
 * Series helpers and math as the script calls them.
 */
public class SeriesFunctionsTest {
	private static final double NaN = Double.NaN;

	private static void assertSeries(DoubleArray actual, double... expected) {
		assertArrayEquals(expected, actual.toArray(), 1e-9);
	}

	@Test
	public void refShiftsBothWays() {
		CommonFunctions f = new CommonFunctions();
		DoubleArray a = Bars.doubles(1, 2, 3, 4, 5);
		// A positive shift reads later bars, so bar 0 gets a[2] = 3; a shift of 9 on 5 bars leaves
		// no bar with a source.
		assertSeries(f.ref(a, 2), 3, 4, 5, NaN, NaN);
		assertSeries(f.ref(a, -2), NaN, NaN, 1, 2, 3);
		assertSeries(f.ref(a, -9), NaN, NaN, NaN, NaN, NaN);
	}

	@Test
	public void sumRollsOverThePeriod() {
		// Bar 3 is 2 + 3 + 4 = 9 and bar 4 is 3 + 4 + 5 = 12, so bars 0 to 2 stay NaN.
		assertSeries(new CommonFunctions().sum(Bars.doubles(1, 2, 3, 4, 5), 3), NaN, NaN, NaN, 9, 12);
		// a NaN inside the window takes its place there without stopping the roll
		assertSeries(new CommonFunctions().sum(Bars.doubles(1, 2, NaN, 4, 5, 6), 2), NaN, NaN, NaN, 4, 9, 11);
	}

	@Test
	public void crossCountsOnlyUpwardStrictCrossings() {
		BooleanArray c = Cross.function(Bars.doubles(1, 3, 2, 2, 4, NaN, 5), Bars.doubles(2, 2, 3, 2, 3, 3, 3));
		// Bar 1 goes from 1 < 2 to 3 > 2. Bar 4 starts from a tie (2 = 2) and is not counted, so
		// the bar before must be strictly below. Bar 6 follows a NaN.
		assertArrayEquals(new boolean[] { false, true, false, false, false, false, false }, c.toArray());
	}

	@Test
	public void iifChoosesPerBarAndByScalar() {
		BooleanArray cond = Bars.booleans(true, false, true);
		assertSeries(Iif.function(cond, Bars.doubles(1, 2, 3), Bars.doubles(7, 8, 9)), 1, 8, 3);
		assertSeries(Iif.function(cond, Bars.doubles(1, 2, 3), 0d), 1, 0, 3);
		assertSeries(Iif.function(cond, 5d, 6d), 5, 6, 5);
		assertEquals("a", Iif.function(Boolean.TRUE, "a", "b"));
	}

	@Test
	public void hhvAndLlvHoldTheExtremeForThePeriod() {
		LowestHighest f = new LowestHighest();
		// The window spans the current bar and the 3 before it, so bar 3 still sees the 5 at bar
		// 0. At bar 4 the window 3, 4, 2, 1 peaks at 4, which is 2 bars back.
		assertSeries(f.hhv(Bars.doubles(5, 3, 4, 2, 1), 3), 5, 5, 5, 5, 4);
		assertSeries(f.hhvbars(Bars.doubles(5, 3, 4, 2, 1), 3), 0, 1, 2, 3, 2);
		assertSeries(f.llv(Bars.doubles(1, 3, 2, 4, 5), 3), 1, 1, 1, 1, 2);
		// once the runner-up has expired too, the extreme of the bars after it takes over
		assertSeries(f.hhv(Bars.doubles(5, 3, 4, 2, 1, 0.5, 0.4), 3), 5, 5, 5, 5, 4, 4, 2);
		assertSeries(f.llv(Bars.doubles(1, 3, 2, 4, 5, 6, 7), 3), 1, 1, 1, 1, 2, 2, 4);
		// a series below zero, such as an oscillator, has its own highest value
		assertSeries(f.hhv(Bars.doubles(-5, -3, -4, -6, -7), 3), -5, -3, -3, -3, -3);
		// Bar 0 comes before any true bar and gives 0; after that the series holds the highest
		// value since bar 1: -3, -3, then -1.
		assertSeries(f.highestsince(Bars.booleans(false, true, false, false), Bars.doubles(-5, -3, -4, -1)), 0, -3, -3, -1);
	}

	@Test
	public void barsSinceAndValueWhen() {
		BooleanArray b = Bars.booleans(false, true, false, false, true, false);
		// The count is NaN before the first true bar and restarts at 0 on each true bar.
		assertSeries(BarsSince.function(b), NaN, 0, 1, 2, 0, 1);
		DoubleArray v = Bars.doubles(10, 11, 12, 13, 14, 15);
		// With 0, the value at the latest true bar is held: 11 from bar 1 and 14 from bar 4. With
		// 1, the expected values are those one bar later: 12 and 15.
		assertSeries(new CommonFunctions().valueWhen(b, v, 0), NaN, 11, 11, 11, 14, 14);
		assertSeries(new CommonFunctions().valueWhen(b, v, 1), NaN, NaN, 12, 12, 12, 15);
	}

	@Test
	public void zigZagMarksSwingsAtTheirBars() {
		ZigZag z = new ZigZag();
		DoubleArray prices = Bars.doubles(10, 12, 15, 11, 9, 14, 16);
		// With a 10 % threshold, 10 to 15 is +50 % and 15 to 9 is -40 %; the rise to 16 is not
		// marked.
		assertSeries(z.zigZag(prices, 10d), 10, NaN, 15, NaN, 9, NaN, NaN);
		assertSeries(z.getPeak(prices, 10d), NaN, NaN, 15, 15, 15, 15, 15);
		assertSeries(z.getTrough(prices, 10d), 10, 10, 10, 10, 9, 9, 9);
		// the older of the last two troughs
		assertSeries(z.getTrough(prices, 10d, 2), NaN, NaN, NaN, NaN, 10, 10, 10);
	}

	@Test
	public void mathWorksOnArraysAndScalars() {
		// The scalar caps 5 at 3 and a NaN stays NaN; floor takes -1.5 down to -2, and atan2(1, 0)
		// is π / 2.
		assertSeries(MathFunctions.min(Bars.doubles(1, 5, NaN), 3d), 1, 3, NaN);
		assertSeries(MathFunctions.max(2d, Bars.doubles(1, 5)), 2, 5);
		assertSeries(MathFunctions.floor(Bars.doubles(1.5, -1.5)), 1, -2);
		assertEquals(3, MathFunctions.ceil(2.1), 0);
		assertSeries(MathFunctions.atan2(1d, Bars.doubles(0)), Math.PI / 2);
	}

	@Test
	public void booleanRefPadsWithFalse() {
		BooleanArray r = new CommonFunctions().ref(Bars.booleans(true, true, true), -1);
		// Bar 0 has no earlier bar and gets false, where a number series would get NaN.
		assertFalse(r.get(0));
		assertTrue(r.get(1));
	}
}
