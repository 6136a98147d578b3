/*
 * Tests the trade summary that PositionTracker.getTrailRule returns. The first test builds five
 * closed trades by hand and passes each to addTrade with its exit bar. It then checks the counts,
 * the win and loss totals, fees, expectancy, the average and extreme percentages and the average
 * bars held. The second test runs one long position through the tracker's own open and settle
 * calls over a two-year backtest span. It then checks the total percent change and the yearly
 * growth.
 */
package ixnenia.ui2;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

import ixnenia.chart.PositionTracker;
import ixnenia.chart.TradeSignal;
import ixnenia.core.Dataset;
import ixnenia.functions.Bars;

/**
 * The trade summary of a backtest's statistics, fed trade by trade as the engine closes them.
 */
public class PortfolioStatsTest {

	/**
	 * Entry price and entry fee go into weights A and C, the exit bar into the alternate index,
	 * and exit price and exit fee into weights B and D.
	 */
	private static TradeSignal trade(Dataset d, int kind, long shares, int in, double entry, int out, double exit,
			double feeIn, double feeOut) {
		TradeSignal t = new TradeSignal(d, in, shares, kind);
		t.setWeightA(entry);
		t.setWeightC(feeIn);
		t.setAltIndex(out);
		t.setWeightB(exit);
		t.setWeightD(feeOut);
		return t;
	}

	@Test
	public void winnersLosersAndTiesAfterCommission() {
		Dataset d = Bars.rising(6, 100);
		// Starts from 10000 in cash with no start or end date, so only the trades fed below shape
		// the summary.
		PortfolioStats all = new PositionTracker(new BacktestConfig(), null, d, 10000, null, null).getTrailRule();
		int l = TradeSignal.kindLong, s = TradeSignal.kindShort;
		// long 10 100 -> 110, fees 10: +90 (+9 % of 1000); short 20 50 -> 45, fees 5: +95 (+9.5 %)
		all.addTrade(trade(d, l, 10, 0, 100, 2, 110, 5, 5), 2);
		all.addTrade(trade(d, s, 20, 1, 50, 2, 45, 2, 3), 2);
		// long 10 100 -> 95: -50 (-5 %); short 10 40 -> 40: a tie; long 5 20 -> 20 with fees 2: -2 (-2 %)
		all.addTrade(trade(d, l, 10, 2, 100, 4, 95, 0, 0), 4);
		// Same entry and exit price with no fees nets exactly zero, so this trade counts as
		// neither winner nor loser.
		all.addTrade(trade(d, s, 10, 3, 40, 4, 40, 0, 0), 4);
		// Gross result is zero, but fees of 1 + 1 make it -2, which is -2 % of the 100 cost.
		all.addTrade(trade(d, l, 5, 4, 20, 5, 20, 1, 1), 5);

		assertEquals(5, all.getTradeCount());
		assertEquals(2, all.getWinners());
		assertEquals(2, all.getLosers());
		assertEquals(1, all.getTies());
		// Two winners out of five trades is 40 %; ties count in the total but in neither side.
		assertEquals(40, all.getWinPercent(), 1e-9);
		assertEquals(40, all.getLossPercent(), 1e-9);
		// 90 + 95 = 185, and the loss total is -50 + -2 = -52.
		assertEquals(185, all.getTotalWin(), 1e-9);
		assertEquals(-52, all.getTotalLoss(), 1e-9);
		// Fees add up to 10 + 5 + 0 + 0 + 2 = 17.
		assertEquals(17, all.getTotalFees(), 1e-9);
		// average win 92.5 against average loss 26
		assertEquals(92.5 / 26, all.getExpectancy(), 1e-9);
		// average % gain (9 + 9.5) / 2, average % loss (-5 - 2) / 2, best and worst trade
		assertEquals(9.25, all.getTroughValue(), 1e-9);
		assertEquals(-3.5, all.getPeakValue(), 1e-9);
		assertEquals(9.5, all.getHighestValue(), 1e-9);
		assertEquals(-5, all.getLowestValue(), 1e-9);
		// bars held: 3 + 2 + 3 + 2 + 2 over 5 trades
		assertEquals(2.4, all.getTradeRatio(), 1e-9);
	}

	@Test
	public void growthPerYearOverTheBacktestPeriod() {
		// Two bars, with every series at 100 on bar 0 and 310 on bar 1.
		Dataset d = Bars.dataset(new double[] { 100, 310 }, new double[] { 100, 310 }, new double[] { 100, 310 });
		// two years: 2 * 365.2425 days
		PositionTracker tracker = new PositionTracker(new BacktestConfig(), null, d, 10000, new Date(0),
				new Date((long) (2 * 365.2425 * Bars.DAY)));
		// Buys 10 shares at bar 0's price of 100, a cost of 1000.
		TradeSignal t = tracker.openLongSized(d, 0, 10L, 0L, true);
		tracker.getOpenPositions().remove(t);
		// Sells the 10 shares at bar 1's price of 310, which returns 3100.
		tracker.settleLongAtClose(t, 1);
		// 10000 - 1000 + 3100 = 12100 = 10000 * 1.1 * 1.1
		assertEquals(21, tracker.getTrailRule().getPercentChange(), 1e-9);
		// A growth of 1.21 over two years gives a yearly factor of sqrt(1.21) = 1.1, which is 10 %
		// per year.
		assertEquals(10, tracker.getTrailRule().getCagr(), 1e-9);
	}
}
