/*
 * Holds one symbol's open, high, low and close prices as boxed Doubles that may be null, plus a
 * peak price.
 */
package ixnenia.ui2;

public class Snapshot {

	private String symbol;

	private Double open;

	private Double high;

	private Double low;

	private Double close;

	/**
	 * Starts equal to high in the constructor, but afterwards it is set only through setPeak;
	 * setHigh does not move it.
	 */
	private Double peak;

	public Snapshot(String symbol, Double open, Double high, Double low, Double close) {
		this.symbol = symbol;
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
		this.peak = high;
	}

	public String getSymbol() {
		return this.symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public Double getOpen() {
		return this.open;
	}

	public void setOpen(Double open) {
		this.open = open;
	}

	public Double getHigh() {
		return this.high;
	}

	public void setHigh(Double high) {
		this.high = high;
	}

	public Double getLow() {
		return this.low;
	}

	public void setLow(Double low) {
		this.low = low;
	}

	public Double getClose() {
		return this.close;
	}

	public void setClose(Double close) {
		this.close = close;
	}

	public Double getPeak() {
		return this.peak;
	}

	public void setPeak(Double peak) {
		this.peak = peak;
	}
}
