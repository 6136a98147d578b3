package ixnenia.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

import ixnenia.core.Dataset;
import ixnenia.functions.Bars;
import ixnenia.ui2.BacktestConfig;

/**
 * Orders on open positions: the simulation's day step (processOrders, then updatePositions) and the backtest's
 * bar step (processOrdersAt). 100000 to invest, no commission; each position is 10 shares opened at 100 on bar 0.
 */
public class PositionTrackerTest {
	private final PositionTracker tracker = new PositionTracker(new BacktestConfig(), null, Bars.rising(4, 100), 100000,
			null, null);

	/** Bars from rows of open, high, low, close; bar 0 is 100 all through. */
	private Dataset bars(String symbol, double[]... ohlc) {
		int n = ohlc.length + 1;
		double[] o = new double[n], h = new double[n], l = new double[n], c = new double[n];
		o[0] = h[0] = l[0] = c[0] = 100;
		for (int i = 1; i < n; i++) {
			o[i] = ohlc[i - 1][0];
			h[i] = ohlc[i - 1][1];
			l[i] = ohlc[i - 1][2];
			c[i] = ohlc[i - 1][3];
		}
		Dataset d = Bars.dataset(h, l, c);
		d.setOpen(Bars.doubles(o));
		d.setSymbol(symbol);
		return d;
	}

	private static Accumulator order(int level, double limit) {
		Accumulator a = new Accumulator();
		a.setLevel(level);
		a.setLimit(limit);
		return a;
	}

	private static Calendar day(int i) {
		Calendar c = new GregorianCalendar();
		c.setTimeInMillis((long) (i * Bars.DAY));
		return c;
	}

	/** SimulationController.advanceDay's order step. */
	private void simulationStep(int i) {
		tracker.processOrders(day(i));
		tracker.updatePositions(day(i));
	}

	private static void assertClosed(TradeSignal position, int bar, double price) {
		assertEquals(bar, position.getAltIndex());
		assertEquals(price, position.getWeightB(), 1e-9);
	}

	@Test
	public void stopTrailingAndLimitOrdersCloseAtTheirPrices() {
		// a trailing stop 10 % under the lows, as $trailstop = 10 sets it on buying: 90, 94.5, 99 -> bar 3's low 97
		Dataset trailedLong = bars("TL", new double[] { 106, 108, 105, 107 }, new double[] { 111, 113, 110, 112 },
				new double[] { 101, 102, 97, 98 });
		trailedLong.setTrailstop(10.0);
		TradeSignal tl = tracker.openLongSized(trailedLong, 0, 10L, 0L, true);
		// on a short the trailing stop is 5 % over the highs: 105, 102.9, 98.7 -> bar 3's high 99
		Dataset trailedShort = bars("TS", new double[] { 97, 98, 94, 95 }, new double[] { 93, 94, 90, 91 },
				new double[] { 95, 99, 94, 98 });
		trailedShort.setTrailstop(5.0);
		TradeSignal ts = tracker.openShortSized(trailedShort, 0, 10L, 0L, true);
		// a buy stop at 103 on a short: bar 2's high 104
		TradeSignal ss = tracker.openShortSized(bars("SS", new double[] { 101, 102, 99, 100 },
				new double[] { 102, 104, 101, 103 }, new double[] { 103, 105, 102, 104 }), 0, 10L, 0L, true);
		tracker.setOrder(ss, order(Accumulator.levelStop, 103));
		// a limit order buying the short back at 95: bar 2's low 94
		TradeSignal sl = tracker.openShortSized(bars("SL", new double[] { 98, 99, 96, 97 },
				new double[] { 96, 97, 94, 95 }, new double[] { 95, 96, 94, 95 }), 0, 10L, 0L, true);
		tracker.attachOrder(sl, 0, sl.getTimestamp(), 95);

		for (int i = 1; i <= 3; i++)
			simulationStep(i);

		assertClosed(tl, 3, 99);
		assertClosed(ts, 3, 98.7);
		assertClosed(ss, 2, 103);
		assertClosed(sl, 2, 95);
		assertTrue(tracker.getOpenPositions().isEmpty());
		// long (99 - 100) * 10 = -10; shorts (100 - 98.7) * 10 = 13, (100 - 103) * 10 = -30, (100 - 95) * 10 = 50
		assertEquals(100023, tracker.getEquity(), 1e-9);
	}

	@Test
	public void ordersOnShortsFillAtTheOpenWhenItGapsPastThem() {
		// the backtest's bar step: the buy stop at 103 is passed by the open at 106 (the close is 107)
		TradeSignal stopped = tracker.openShortSized(bars("SS", new double[] { 106, 108, 105, 107 }), 0, 10L, 0L, true);
		tracker.setOrder(stopped, order(Accumulator.levelStop, 103));
		// the limit at 95 is passed by the open at 93
		TradeSignal limited = tracker.openShortSized(bars("SL", new double[] { 93, 94, 92, 93 }), 0, 10L, 0L, true);
		tracker.attachOrder(limited, 0, 10, 95);

		tracker.updateAvailableAt(1);
		tracker.processOrdersAt(1);
		tracker.updatePositions(day(1));

		assertClosed(stopped, 1, 106);
		assertClosed(limited, 1, 93);
		// 100000 - 60 + 70
		assertEquals(100010, tracker.getEquity(), 1e-9);
	}

	@Test
	public void aStopLimitTurnsIntoALimitOrderInsteadOfFilling() {
		TradeSignal position = tracker.openLongSized(bars("L", new double[] { 96, 97, 93, 94 }), 0, 10L, 0L, true);
		Accumulator stopLimit = order(Accumulator.levelStop, 95);
		stopLimit.setThreshold(94.0);
		stopLimit.setActive(true);
		tracker.setOrder(position, stopLimit);

		tracker.processOrdersAt(1);

		assertEquals(Accumulator.levelLimit, stopLimit.getLevel());
		assertTrue(tracker.getOpenPositions().contains(position));
		assertTrue(tracker.getClosedPositions().isEmpty());
		assertEquals(99000, tracker.getEquity(), 1e-9);
	}

	@Test
	public void trailingByValueOnAShortAndALineStopOnALong() {
		// 3 over the highs, moved down only: 101, 99 (bar 3's 100 + 3 stays 99) -> bar 3's high 100, open 97
		TradeSignal shortPosition = tracker.openShortSized(bars("S", new double[] { 97, 98, 95, 96 },
				new double[] { 95, 96, 93, 94 }, new double[] { 97, 100, 96, 99 }), 0, 10L, 0L, true);
		tracker.setOrder(shortPosition, order(Accumulator.levelTrailValue, 3));
		// a line from 90 rising 2 a bar: 92, 94, 96 -> bar 3's low 95, open 97
		TradeSignal longPosition = tracker.openLongSized(bars("L", new double[] { 100, 101, 95, 100 },
				new double[] { 99, 100, 96, 97 }, new double[] { 97, 98, 95, 96 }), 0, 10L, 0L, true);
		Accumulator line = new Accumulator();
		line.setLevel(Accumulator.levelStopLine);
		line.setValues(90, 2);
		tracker.setOrder(longPosition, line);

		for (int i = 1; i <= 3; i++)
			tracker.processOrdersAt(i);

		assertClosed(shortPosition, 3, 99);
		assertClosed(longPosition, 3, 96);
		assertEquals(96, line.getTriggerPrice(), 1e-9);
	}

	@Test
	public void ordersOverTheBarVolumeLimitAreRefused() {
		// 10 % of the bar's 1000 shares: 100
		Dataset d = bars("V", new double[] { 100, 100, 100, 100 });
		assertNull(tracker.openLongSized(d, 0, 101L, 10L, true));
		assertNull(tracker.openShortSized(d, 0, 101L, 10L, true));
		assertEquals(100000, tracker.getEquity(), 1e-9);
		assertNotNull(tracker.openLongSized(d, 0, 100L, 10L, true));
		assertEquals(90000, tracker.getEquity(), 1e-9);
	}
}
