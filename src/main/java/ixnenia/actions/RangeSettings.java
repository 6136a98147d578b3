/*
 * Mutable holder for a marker char and optional integer bounds; both bounds stay null until set,
 * so callers must allow for missing values.
 */
package ixnenia.actions;

public class RangeSettings {
	private char marker;
	private Integer minValue;
	private Integer maxValue;
	
	public char getMarker() {
		return marker;
	}
	public void setMarker(char marker) {
		this.marker = marker;
	}
	public Integer getMinValue() {
		return minValue;
	}
	public void setMinValue(Integer minValue) {
		this.minValue = minValue;
	}
	public Integer getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(Integer maxValue) {
		this.maxValue = maxValue;
	}
}
