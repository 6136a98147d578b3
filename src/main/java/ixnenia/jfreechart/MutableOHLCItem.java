package ixnenia.jfreechart;

import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.ohlc.OHLCItem;

/**
 * An OHLC item whose close, high and low can change after it is added, for the bar that is
 * still forming. The getters are overridden, so OHLCSeriesCollection reports the new values.
 */
public class MutableOHLCItem extends OHLCItem {
	private double open;
	private double high;
	private double low;
	private double close;

	public MutableOHLCItem(RegularTimePeriod period, double open, double high, double low, double close) {
		super(period, open, high, low, close);
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
	}

	@Override
	public double getOpenValue() {
		return open;
	}

	@Override
	public double getHighValue() {
		return high;
	}

	public void setHighValue(double high) {
		this.high = high;
	}

	@Override
	public double getLowValue() {
		return low;
	}

	public void setLowValue(double low) {
		this.low = low;
	}

	@Override
	public double getCloseValue() {
		return close;
	}

	public void setCloseValue(double close) {
		this.close = close;
	}
}
