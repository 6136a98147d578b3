package ixnenia.orders;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ixnenia.chart.Accumulator;
import ixnenia.chart.PositionTracker;
import ixnenia.chart.TradeSignal;
import ixnenia.core.Dataset;
import ixnenia.functions.Bars;

/**
 * Stop and exit orders on open positions, set as StopOrderPanel.saveOrders sets them (its dialog stops on a hidden
 * layout, README_8) and run by the day step of SimulationController.advanceDay.
 */
public class StopOrderTest {

	private static final double[] OPEN = { 100, 103, 104, 104, 100, 96 };
	private static final double[] HIGH = { 101, 106, 110, 108, 104, 97 };
	private static final double[] LOW = { 99, 102, 105, 101, 97, 90 };
	private static final double[] CLOSE = { 100, 104, 108, 103, 99, 95 };

	private final PositionTracker portfolio = SimulationTest.start(SimulationTest.defaults(Bars.dataset(HIGH, LOW, CLOSE)));

	private Dataset bars(String symbol, double[] open, double[] high, double[] low) {
		Dataset d = Bars.dataset(high, low, CLOSE);
		d.setOpen(Bars.doubles(open));
		d.setSymbol(symbol);
		return d;
	}

	/** A long of 10 shares bought on day 0 at 100, with the order saveOrders builds for a stop or trailing stop. */
	private TradeSignal stopped(Dataset d, int level, double limit) {
		TradeSignal position = portfolio.openLongSized(d, 0, 10L, 0L, true);
		Accumulator order = new Accumulator();
		order.setLevel(level);
		order.setLimit(limit);
		position.setAccumulator(order);
		return position;
	}

	/** SimulationController.advanceDay's portfolio step on day i. */
	private void step(int i) {
		SimulationTest.step(portfolio, SimulationTest.on(Bars.dataset(HIGH, LOW, CLOSE), i));
	}

	private static void assertClosed(TradeSignal position, int day, double price) {
		assertEquals(day, position.getAltIndex());
		assertEquals(price, position.getWeightB(), 1e-9);
	}

	@Test
	public void stopOrdersCloseOnTheirDayAndPrice() {
		// fixed stop at 98: day 4's low 97 reaches it, the day opens at 100 above it: sold at 98
		TradeSignal fixed = stopped(bars("FIX", OPEN, HIGH, LOW), Accumulator.levelStop, 98);
		// trailing 6 below the lows: 96, 99, 99, 99 -> day 4's low 97 reaches 99
		TradeSignal value = stopped(bars("VAL", OPEN, HIGH, LOW), Accumulator.levelTrailValue, 6);
		// limit order at 107 (PositionTracker.attachOrder): day 2's high 110 reaches it, the day opens at 104
		TradeSignal limit = portfolio.openLongSized(bars("LIM", OPEN, HIGH, LOW), 0, 10L, 0L, true);
		portfolio.attachOrder(limit, 0, limit.getTimestamp(), 107);
		// 3 * 1000 bought
		assertEquals(7000, portfolio.getEquity(), 1e-9);

		for (int i = 1; i < CLOSE.length; i++)
			step(i);

		assertClosed(fixed, 4, 98);
		assertClosed(value, 4, 99);
		assertClosed(limit, 2, 107);
		assertEquals(0, portfolio.getOpenPositions().size());
		// 7000 + 10 * (98 + 99 + 107)
		assertEquals(10040, portfolio.getEquity(), 1e-9);
	}

	@Test
	public void ordersFillAtTheOpenWhenThePriceGapsPastThem() {
		// day 1 opens at 95 below the stop 98, and at 108 above the limit 107
		TradeSignal stop = stopped(bars("FIX", new double[] { 100, 95, 104, 104, 100, 96 }, HIGH,
				new double[] { 99, 94, 105, 101, 97, 90 }), Accumulator.levelStop, 98);
		TradeSignal limit = portfolio.openLongSized(bars("LIM", new double[] { 100, 108, 104, 104, 100, 96 },
				new double[] { 101, 109, 110, 108, 104, 97 }, LOW), 0, 10L, 0L, true);
		portfolio.attachOrder(limit, 0, limit.getTimestamp(), 107);
		step(1);
		assertClosed(stop, 1, 95);
		assertClosed(limit, 1, 108);
	}
}
