package ixnenia.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ixnenia.core.DataIndexer;
import ixnenia.core.Dataset;
import ixnenia.feed.FileHistoryProvider;
import ixnenia.functions.Bars;

/**
 * The composite of a group as DataImporter.importData builds it once the members are loaded:
 * the members are indexed on the longest one's dates, then merged by the data source.
 * (importData itself first reads the members through the database, whose SQL is hidden.)
 */
public class CompositeMergeTest {
	private static final double D = Bars.DAY;

	/** The two calls DataImporter.importData makes with the longest member as time axis. */
	private static Dataset composite(Dataset longest, List<Dataset> members) {
		new DataIndexer().indexData(longest, members);
		return new FileHistoryProvider().buildDataset(longest.getTime(), members);
	}

	private static Dataset member(double[] time, double... close) {
		double[] high = new double[close.length], low = new double[close.length];
		for (int i = 0; i < close.length; i++) {
			high[i] = close[i] + 1;
			low[i] = close[i] - 1;
		}
		return Bars.dataset(time, high, low, close);
	}

	@Test
	public void membersWithOtherDatesAlignToTheLongestMember() {
		Dataset a = member(new double[] { 0, D, 2 * D, 3 * D, 4 * D }, 10, 11, 12, 13, 14);
		// starts on day 1 and lacks day 3: the indexer fills day 3 from day 2 (22, volume 0)
		Dataset late = member(new double[] { D, 2 * D, 4 * D }, 20, 22, 26);
		// ends after day 1
		Dataset early = member(new double[] { 0, D }, 30, 32);
		Dataset empty = member(new double[0]);
		Dataset c = composite(a, new ArrayList<Dataset>(List.of(a, late, early, empty)));
		// by hand, members present per day: 0: a, early; 1: a, late, early; 2: a, late; 3: a, late (filled); 4: a, late
		// close: (10+30)/2=20, (11+20+32)/3=21, (12+22)/2=17, (13+22)/2=17.5, (14+26)/2=20
		// high: (11+31)/2=21, (12+21+33)/3=22, (13+23)/2=18, (14+22)/2=18 (the filled bar's high is its close), (15+27)/2=21
		// low: (9+29)/2=19, (10+19+31)/3=20, (11+21)/2=16, (12+22)/2=17, (13+25)/2=19
		assertArrayEquals(new double[] { 0, D, 2 * D, 3 * D, 4 * D }, c.getTime().toArray(), 0);
		assertArrayEquals(new double[] { 20, 21, 17, 17.5, 20 }, c.getClose().toArray(), 1e-9);
		assertArrayEquals(new double[] { 21, 22, 18, 18, 21 }, c.getHigh().toArray(), 1e-9);
		assertArrayEquals(new double[] { 19, 20, 16, 17, 19 }, c.getLow().toArray(), 1e-9);
		// the filled day adds no volume
		assertArrayEquals(new double[] { 2000, 3000, 2000, 1000, 2000 }, c.getVolume().toArray(), 0);
		assertEquals(1, late.getDayIndexStart());
	}
}
