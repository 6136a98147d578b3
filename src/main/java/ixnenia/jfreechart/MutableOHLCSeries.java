package ixnenia.jfreechart;

import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.ohlc.OHLCSeries;

/**
 * An OHLC series that stores its bars as {@link MutableOHLCItem}s.
 */
public class MutableOHLCSeries extends OHLCSeries {

	public MutableOHLCSeries(Comparable key) {
		super(key);
	}

	@Override
	public void add(RegularTimePeriod period, double open, double high, double low, double close) {
		// OHLCSeries.add(OHLCItem) calls back into this method, so the item goes straight to the list.
		add(new MutableOHLCItem(period, open, high, low, close), true);
	}
}
