/*
 * Checks DataIndexer.indexData, which rewrites each listed dataset in place so its bars fall on
 * the index dataset's dates and drops empty datasets from the list. The three tests cover a gap
 * with an extra bar between days, several extra bars in a row, and bars past the index end,
 * reading back each member's arrays and its day index range.
 */
package ixnenia.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ixnenia.functions.Bars;

/**
 * Aligning datasets to the dates of an index dataset.
 */
public class DataIndexerTest {
	private static final double D = Bars.DAY;

	@Test
	public void alignsMissingAndExtraDatesToTheIndex() {
		Dataset index = Bars.rising(6, 100);
		// starts on day 1, lacks day 2, has an extra bar at day 3.5
		Dataset stock = Bars.dataset(new double[] { 1 * D, 3 * D, 3.5 * D, 4 * D, 5 * D },
				new double[] { 12, 14, 20, 15, 16 }, new double[] { 10, 12, 5, 13, 14 },
				new double[] { 11, 13, 13.5, 14, 15 });
		Dataset empty = Bars.dataset(new double[0], new double[0], new double[0], new double[0]);
		List<Dataset> list = new ArrayList<Dataset>();
		list.add(stock);
		list.add(empty);

		new DataIndexer().indexData(index, list);

		// indexData removes the empty dataset from the caller's list, so only stock remains.
		assertEquals(1, list.size());
		assertArrayEquals(new double[] { 1 * D, 2 * D, 3 * D, 4 * D, 5 * D }, stock.getTime().toArray(), 0);
		// the missing day is filled forward from the close before it
		assertArrayEquals(new double[] { 11, 11, 13, 14, 15 }, stock.getClose().toArray(), 0);
		assertEquals(0, stock.getVolume().get(1), 0);
		// the extra bar's high and low move into the next day
		assertArrayEquals(new double[] { 12, 11, 14, 20, 16 }, stock.getHigh().toArray(), 0);
		// The filled day 2 takes 11 as its high, low and close; day 4 keeps max(20, 15) = 20 and
		// min(5, 13) = 5.
		assertArrayEquals(new double[] { 10, 11, 12, 5, 14 }, stock.getLow().toArray(), 0);
		// The start is 1 because stock's first bar is on day 1; the end is 5, the index's last
		// day.
		assertEquals(1, stock.getDayIndexStart());
		assertEquals(5, stock.getDayIndexEnd());
	}

	@Test
	public void mergesConsecutiveExtraDatesIntoTheNextDay() {
		Dataset index = Bars.rising(4, 100);
		Dataset stock = Bars.dataset(new double[] { 0, 1 * D, 1.3 * D, 1.6 * D, 2 * D, 3 * D },
				new double[] { 10, 11, 30, 12, 13, 14 }, new double[] { 9, 10, 5, 11, 12, 13 },
				new double[] { 9.5, 10.5, 20, 11.5, 12.5, 13.5 });
		new DataIndexer().indexData(index, new ArrayList<Dataset>(List.of(stock)));
		assertArrayEquals(new double[] { 0, 1 * D, 2 * D, 3 * D }, stock.getTime().toArray(), 0);
		assertArrayEquals(new double[] { 9.5, 10.5, 12.5, 13.5 }, stock.getClose().toArray(), 0);
		// The bars at 1.3 and 1.6 days fold into day 2 with max(30, 12, 13) = 30 and min(5, 11,
		// 12) = 5, while day 2 keeps its own close of 12.5.
		assertArrayEquals(new double[] { 10, 11, 30, 14 }, stock.getHigh().toArray(), 0);
		assertArrayEquals(new double[] { 9, 10, 5, 13 }, stock.getLow().toArray(), 0);
	}

	@Test
	public void dropsDatesAfterTheIndexEnd() {
		Dataset index = Bars.rising(3, 100);
		Dataset stock = Bars.rising(5, 10);
		new DataIndexer().indexData(index, new ArrayList<Dataset>(List.of(stock)));
		// The five rising bars are cut to the index's three.
		assertEquals(3, stock.getClose().size());
		assertEquals(0, stock.getDayIndexStart());
		assertEquals(2, stock.getDayIndexEnd());
	}
}
