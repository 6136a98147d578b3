package ixnenia.jfreechart;

import org.jfree.data.time.ohlc.OHLCSeriesCollection;

/**
 * The candlestick dataset of a chart; holds {@link MutableOHLCSeries}.
 */
public class MutableOHLCSeriesCollection extends OHLCSeriesCollection {

	public MutableOHLCSeriesCollection() {
		super();
	}
}
