/*
 * Carries five plain double values of a breakout, each with a getter and setter: the channel's
 * resistance and support, the breakout volume, a height and a new high. No value is derived or
 * checked here, and each field reads 0.0 until its setter is called.
 */
package ixnenia.functions.backtest;

/**
 * A breakout out of a price channel on one bar.
 */
public class PriceChannelBreakoutModel {
	private double resistance;

	private double support;

	private double breakoutVolume;

	private double height;

	private double newHigh;

	public double getResistance() {
		return resistance;
	}

	public void setResistance(double resistance) {
		this.resistance = resistance;
	}

	public double getSupport() {
		return support;
	}

	public void setSupport(double support) {
		this.support = support;
	}

	public double getBreakoutVolume() {
		return breakoutVolume;
	}

	public void setBreakoutVolume(double breakoutVolume) {
		this.breakoutVolume = breakoutVolume;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getNewHigh() {
		return newHigh;
	}

	public void setNewHigh(double newHigh) {
		this.newHigh = newHigh;
	}
}
