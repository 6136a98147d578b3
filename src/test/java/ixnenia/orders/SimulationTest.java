package ixnenia.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jgoodies.common.collect.ArrayListModel;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

import ixnenia.chart.PositionTracker;
import ixnenia.chart.TradeSignal;
import ixnenia.core.Dataset;
import ixnenia.functions.Bars;
import ixnenia.model2.PortfolioTableModel;
import ixnenia.ui2.Option;
import ixnenia.ui2.PortfolioStats;

/**
 * The paper-trading simulation past its hidden-string stops (README_8): the portfolio that
 * SimulationController.startSimulation builds, market orders as OrderPanel.placeOrder places them, the day step of
 * SimulationController.advanceDay, closing as SimulationPanel.closePosition does it, and the monthly returns and trade
 * statistics the controller feeds.
 */
public class SimulationTest {

	/** The settings SimulationController's constructor gives when the settings store holds no value. */
	static PortfolioSettings defaults(Dataset d) {
		PortfolioSettings s = new PortfolioSettings();
		s.setType(PortfolioSettings.typeOneId);
		s.setAccountSize(10000L);
		s.setComissionType(Option.fromId(null));
		s.setNoOfShares(0L);
		s.setCommissionsEnabled(false);
		s.setPreferredNumberOfPositions(3L);
		s.setRiskFreeRate(5.0);
		s.setStartDate(new Date((long) d.getTime().get(0)));
		return s;
	}

	static PositionTracker start(PortfolioSettings s) {
		return new PositionTracker(s, null, null, s.getAccountSize(), null, null);
	}

	static Calendar on(Dataset d, int bar) {
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.setTimeInMillis((long) d.getTime().get(bar));
		return c;
	}

	/** The portfolio part of SimulationController.advanceDay. */
	static void step(PositionTracker p, Calendar date) {
		p.processOrders(date);
		p.updatePositions(date);
		p.updateAvailableOn(date);
	}

	/** SimulationPanel.closePosition. */
	static void close(PositionTracker p, TradeSignal position, int bar) {
		if (position.getPriority() == TradeSignal.kindLong)
			p.settleLongAtClose(position, bar);
		else
			p.settleShortAtClose(position, bar);
		p.getOpenPositions().remove(position);
		p.settlePosition(position);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void buyAdvanceDayByDayAndSell() {
		Dataset d = Bars.dataset(new double[] { 10.5, 11.5, 13, 12.5 }, new double[] { 9.5, 10.5, 12, 11.5 },
				new double[] { 10, 11, 12.5, 12 });
		PositionTracker p = start(defaults(d));
		PortfolioTableModel table = new PortfolioTableModel((ArrayListModel<TradeSignal>) p.getOpenPositions());

		// day 0: buy 100 at the close 10: cash 10000 - 1000 = 9000, value 9000 + 100 * 10 = 10000
		TradeSignal position = p.openLongSized(d, 0, 100L, 0L, true);
		assertNotNull(position);
		assertEquals(9000, p.getEquity(), 1e-9);
		assertEquals(10000, p.equityOn(on(d, 0)), 1e-9);
		assertEquals(1, table.getRowCount());
		assertEquals("Long", table.getValueAt(0, 1));
		assertEquals(100L, table.getValueAt(0, 2));
		assertEquals(10.0, table.getValueAt(0, 4));

		// days 1 and 2: value 9000 + 1100 = 10100, then 9000 + 1250 = 10250; the cash stays
		step(p, on(d, 1));
		assertEquals(10100, p.equityOn(on(d, 1)), 1e-9);
		step(p, on(d, 2));
		assertEquals(10250, p.equityOn(on(d, 2)), 1e-9);
		assertEquals(9000, p.getEquity(), 1e-9);
		assertEquals(9000, p.getAvailable(), 1e-9);

		// sell on day 2 at 12.5: cash 9000 + 1250 = 10250; day 3's price no longer counts
		close(p, position, 2);
		step(p, on(d, 3));
		assertEquals(10250, p.getEquity(), 1e-9);
		assertEquals(10250, p.equityOn(on(d, 3)), 1e-9);
		assertEquals(0, table.getRowCount());
		assertEquals(1, p.getClosedPositions().size());
		assertEquals(12.5, position.getWeightB(), 1e-9);
	}

	@Test
	public void monthlyReturnsAndTradeSummary() {
		// bars on 1970-01-29, 01-30, 02-02, 02-27, 03-02 (noon UTC)
		double[] days = { 28, 29, 32, 57, 60 };
		double[] time = new double[days.length];
		for (int i = 0; i < days.length; i++)
			time[i] = days[i] * Bars.DAY + Bars.DAY / 2;
		double[] close = { 10, 10, 11, 12, 9 };
		Dataset d = Bars.dataset(time, close, close, close);
		PositionTracker p = start(defaults(d));
		PortfolioStats all = p.getTrailRule(), longs = p.getProfitRule(), shorts = p.getStopRule();
		p.openLongSized(d, 0, 100L, 0L, true);

		// SimulationController.advanceDay from bar 1 on
		int lastMonth = -1;
		for (int i = 1; i < days.length; i++) {
			Calendar date = on(d, i);
			for (PortfolioStats s : new PortfolioStats[] { all, longs, shorts })
				s.onDate(date);
			step(p, date);
			int month = date.get(Calendar.MONTH);
			if (month == lastMonth)
				continue;
			for (PortfolioStats s : new PortfolioStats[] { all, longs, shorts }) {
				if (lastMonth == -1)
					s.updateLastPriceOn(date);
				else
					s.addReturnOn(p, date, lastMonth);
			}
			lastMonth = month;
		}
		// value 10000 on 01-30; February +1% (10100), March 100 / 10100 * 9900 - 100 = -1.980198 %
		assertEquals((1 - 1.9801980198) / 2, all.getAverageReturn(), 1e-8);
		assertEquals((1 - 1.9801980198) / 2, longs.getAverageReturn(), 1e-8);
		// the short side holds its 10000 all along
		assertEquals(0, shorts.getAverageReturn(), 1e-9);

		// sold at 9 on 03-02: the closed-trade listener feeds all trades and the long ones
		TradeSignal trade = p.getOpenPositions().get(0);
		close(p, trade, 4);
		all.addTradeOn(trade, on(d, 4));
		longs.addTradeOn(trade, on(d, 4));
		// (9 - 10) * 100 = -100, one losing trade held 5 bars; -1 % on the capital
		assertEquals(1, all.getLosers());
		assertEquals(100.0, all.getLossPercent(), 1e-9);
		assertEquals(-100, all.getTotalLoss(), 1e-9);
		assertEquals(5, all.getTradeRatio(), 1e-9);
		assertEquals(-1.0, all.getPercentChange(), 1e-9);
		assertEquals(0, shorts.getTradeCount());
	}

	@Test
	public void shortSaleGainsWhenThePriceFalls() {
		Dataset d = Bars.dataset(new double[] { 51, 42 }, new double[] { 49, 39 }, new double[] { 50, 40 });
		PositionTracker p = start(defaults(d));
		TradeSignal position = p.openShortSized(d, 0, 100L, 0L, true);
		// 5000 set aside: cash 5000; at 40 the value is 5000 + 5000 + (5000 - 4000) = 11000
		assertEquals(5000, p.getEquity(), 1e-9);
		step(p, on(d, 1));
		assertEquals(11000, p.equityOn(on(d, 1)), 1e-9);
		close(p, position, 1);
		assertEquals(11000, p.getEquity(), 1e-9);
	}

	@Test
	public void marketOrderShrinksToTheCash() {
		Dataset d = Bars.dataset(new double[] { 31 }, new double[] { 29 }, new double[] { 30 });
		PositionTracker p = start(defaults(d));
		// 400 * 30 = 12000 > 10000: 333 shares (9990) fit, 334 (10020) do not
		assertEquals(333, p.openLongSized(d, 0, 400L, 0L, true).getTimestamp());
		assertEquals(10, p.getEquity(), 1e-9);
	}

	/** Cash left after buying 100 shares at 10 with the given commission settings. */
	private static double cashAfterBuying(Option type, double rate, long blockShares, double min, double max) {
		Dataset d = Bars.dataset(new double[] { 10 }, new double[] { 10 }, new double[] { 10 });
		PortfolioSettings s = defaults(d);
		s.setCommissionsEnabled(true);
		s.setComissionType(type);
		s.setComission(rate);
		s.setNoOfShares(blockShares);
		s.setMinPerOrder(min);
		s.setMaxPerOrder(max);
		PositionTracker p = start(s);
		p.openLongSized(d, 0, 100L, 0L, true);
		return p.getEquity();
	}

	@Test
	public void commissionRules() {
		// fixed 5 an order: 10000 - 1000 - 5
		assertEquals(8995, cashAfterBuying(Option.FIRST, 5, 0, 0, 0), 1e-9);
		// 2 per started block of 30 shares: ceil(100 / 30) = 4 blocks = 8
		assertEquals(8992, cashAfterBuying(Option.SECOND, 2, 30, 0, 0), 1e-9);
		// 1 % of 1000 = 10
		assertEquals(8990, cashAfterBuying(Option.THIRD, 1, 0, 0, 0), 1e-9);
		// raised to the minimum 15, cut to the maximum 12 (2 % = 20)
		assertEquals(8985, cashAfterBuying(Option.THIRD, 1, 0, 15, 0), 1e-9);
		assertEquals(8988, cashAfterBuying(Option.THIRD, 2, 0, 0, 12), 1e-9);
		// a rate of 0 charges nothing
		assertEquals(9000, cashAfterBuying(Option.FIRST, 0, 0, 15, 0), 1e-9);
	}

	@Test
	public void settingsNeedAccountSizeAndStartDate() {
		PortfolioSettings s = new PortfolioSettings();
		assertEquals(2, s.validate(s).getErrors().size());
		s.setAccountSize(10000L);
		assertEquals(1, s.validate(s).getErrors().size());
		s.setStartDate(new Date(0));
		assertTrue(s.validate(s).isEmpty());
	}
}
