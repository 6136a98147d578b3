/*
 * Checks indicator functions against values worked out by hand from short Bars series, mostly
 * steady rises where every window gives the same figure. Each check first fixes the result length
 * and the lead-in through assertLeadIn, then compares chosen bars within 1e-9.
 */
package ixnenia.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sosnoski.util.array.DoubleArray;

import ixnenia.core.Dataset;

/**
 * TA-Lib indicators as the script calls them: one value per bar, a NaN lead-in, values checked
 * against figures worked out by hand.
 */
public class IndicatorFunctionsTest {
	private static final double EPS = 1e-9;

	/**
	 * Only the bars before leadIn and the first bar after them are checked; later bars are left to
	 * each test, and a.size() must exceed leadIn.
	 */
	private static void assertLeadIn(DoubleArray a, int bars, int leadIn) {
		assertEquals("one value per bar", bars, a.size());
		for (int i = 0; i < leadIn; i++)
			assertTrue("NaN at " + i, Double.isNaN(a.get(i)));
		assertTrue("value after the lead-in", !Double.isNaN(a.get(leadIn)));
	}

	@Test
	public void movingAverageIsTheMeanOfTheWindow() {
		DoubleArray ma = MovingAverage.function(Bars.doubles(1, 2, 3, 4, 5, 6), 3);
		// Period 3 leaves two NaN bars; bar 2 is (1 + 2 + 3) / 3 = 2 and bar 5 is (4 + 5 + 6) / 3
		// = 5.
		assertLeadIn(ma, 6, 2);
		assertEquals(2, ma.get(2), EPS);
		assertEquals(5, ma.get(5), EPS);
		// too short for a double EMA's lead-in: no value, so NaN, not 0
		ma = MovingAverage.function(Bars.doubles(1, 2, 3, 4), 3, "Dema");
		assertTrue(Double.isNaN(ma.get(3)));
	}

	@Test
	public void rsiUsesWildersAverages() {
		// changes: +1 +1 -1 +2 | +1 -2
		DoubleArray rsi = Rsi.function(Bars.doubles(10, 11, 12, 11, 13, 14, 12), 4);
		assertEquals(7, rsi.size());
		// first window: gains 4/4 = 1, losses 1/4 = 0.25
		assertEquals(100 * 1 / 1.25, rsi.get(4), EPS);
		// Wilder smoothing with n = 4 is (old * 3 + today) / 4; bar 5 gains 1 and loses 0, giving
		// gain 1 and loss 0.1875, and bar 6 loses 2, giving gain 0.75 and loss 0.640625.
		double gain = (1 * 3 + 1) / 4d, loss = (0.25 * 3 + 0) / 4d;
		assertEquals(100 * gain / (gain + loss), rsi.get(5), EPS);
		gain = gain * 3 / 4;
		loss = (loss * 3 + 2) / 4;
		assertEquals(100 * gain / (gain + loss), rsi.get(6), EPS);
	}

	@Test
	public void macdOfAStraightLineIsHalfThePeriodGap() {
		// On a line rising 1 a bar, an average over n bars lags (n - 1) / 2 behind the close.
		Macd macd = new Macd().macd(Bars.rising(20, 10), 3, 6, 3);
		assertLeadIn(macd.getLine(), 20, 7);
		assertLeadIn(macd.getSignal(), 20, 7);
		for (int i = 7; i < 20; i++) {
			assertEquals(1.5, macd.getLine().get(i), EPS);
			assertEquals(1.5, macd.getSignal().get(i), EPS);
			assertEquals(0, macd.getHistogram().get(i), EPS);
		}
	}

	@Test
	public void bollingerBandsKeepFractionalDeviations() {
		BollingerBands bb = new BollingerBands().bband(Bars.dataset(new double[6], new double[6],
				new double[] { 1, 2, 3, 4, 5, 6 }), 5, 2.5);
		// 1..5: mean 3, population deviation sqrt(2)
		assertLeadIn(bb.getBband1(), 6, 4);
		assertEquals(3 + 2.5 * Math.sqrt(2), bb.getBband1().get(4), EPS);
		assertEquals(3, bb.getBband2().get(4), EPS);
		assertEquals(3 - 2.5 * Math.sqrt(2), bb.getBband3().get(4), EPS);
		assertEquals(4 - 2.5 * Math.sqrt(2), bb.getBband3().get(5), EPS);
	}

	@Test
	public void aroonUpIsHundredAndDownZeroInARise() {
		Aroon aroon = new Aroon().aroon(Bars.rising(10, 10), 4);
		// In a rise the newest bar holds the highest high (up 100) and the lowest low lies at the
		// far end of the period (down 0), so the oscillator, up minus down, is 100.
		assertLeadIn(aroon.getHigh(), 10, 4);
		assertLeadIn(aroon.getLow(), 10, 4);
		for (int i = 4; i < 10; i++) {
			assertEquals(100, aroon.getHigh().get(i), EPS);
			assertEquals(0, aroon.getLow().get(i), EPS);
		}
		DoubleArray osc = new Aroon().aroonOsc(Bars.rising(10, 10), 4);
		assertLeadIn(osc, 10, 4);
		assertEquals(100, osc.get(9), EPS);
	}

	@Test
	public void sarStartsAtThePriorLowAndAccelerates() {
		DoubleArray sar = SAR.sar(Bars.rising(5, 9), 0.02, 0.2);
		assertLeadIn(sar, 5, 1);
		// rising(5, 9) has lows 9, 10, 11 and highs 10, 11, 12, 13; bar 2 moves toward bar 1's
		// high of 11 at 0.02, giving 9.04.
		assertEquals(9, sar.get(1), EPS);
		assertEquals(9 + 0.02 * (11 - 9), sar.get(2), EPS);
		// Each new high raises the factor by 0.02: 0.04 toward 12, then 0.06 toward 13.
		double s = 9.04 + 0.04 * (12 - 9.04);
		assertEquals(s, sar.get(3), EPS);
		assertEquals(s + 0.06 * (13 - s), sar.get(4), EPS);
	}

	@Test
	public void adxOfAOneSidedRiseIsHundred() {
		Dataset d = Bars.rising(20, 10);
		DoubleArray adx = Adx.adx(d, 5L);
		// lookback 2 * 5 - 1
		assertLeadIn(adx, 20, 9);
		// Every bar moves up by 1 and never down, so the minus direction stays 0 and each DX, and
		// so the ADX, is 100.
		assertEquals(100, adx.get(9), EPS);
		assertEquals(100, adx.get(19), EPS);
	}

	@Test
	public void stochasticPlacesTheCloseInTheRange() {
		// close - lowest low of 3 bars = 2.5, highest high - lowest low = 3
		Stochastic st = new Stochastic().stoch(Bars.rising(12, 10), 3, 2);
		assertLeadIn(st.getStochK(), 12, 4);
		assertLeadIn(st.getStochD(), 12, 4);
		// Every bar gives the same K, so D, the 2-bar average of K, equals it.
		assertEquals(100 * 2.5 / 3, st.getStochK().get(11), EPS);
		assertEquals(100 * 2.5 / 3, st.getStochD().get(11), EPS);
	}

	@Test
	public void inputShorterThanThePeriodGivesOnlyNaN() {
		// Three bars fall short of periods 5 and 6, so each result keeps one value per bar but no
		// bar passes the lead-in.
		Dataset three = Bars.rising(3, 10);
		DoubleArray ma = MovingAverage.function(three.getClose(), 5);
		DoubleArray aroon = new Aroon().aroon(three, 5).getHigh();
		DoubleArray macd = new Macd().macd(three, 3, 6, 3).getLine();
		DoubleArray adx = Adx.adx(three, 5L);
		for (DoubleArray a : new DoubleArray[] { ma, aroon, macd, adx }) {
			assertEquals(3, a.size());
			for (int i = 0; i < 3; i++)
				assertTrue(Double.isNaN(a.get(i)));
		}
	}
}
