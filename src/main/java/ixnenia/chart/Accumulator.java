/*
 * Keeps a running value that each advance() call raises by the stored increment and prints, and
 * returns it as the trigger price; for example, setValues(10, 0.5) followed by two advances gives
 * 11.0.
 */
package ixnenia.chart;

public class Accumulator extends SignalBase {
	private static final String prefix = "";
	/**
	 * Level codes 0 to 5 for use with setLevel; they are public and not final.
	 */
	public static int levelLimit = 0 , levelStop = 1 , levelTrailPercent = 2 , levelTrailValue = 3 , levelShortStop = 4 , levelStopLine = 5;

	private transient int level;
	
	private double value;
	
	private double increment;
	
	
	public int getLevel() {
		return level;
	}
	
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	
	public void setValues(double value, double increment) {
		this.value = value;
		this.increment = increment;
	}
	
	
	public void advance() {
		value += increment;
		System.out.println(prefix + value);
	}


	public double getTriggerPrice() {
		return value;
	}


	public void setValue(double value) {
		this.value = value;
	}


	public double getIncrement() {
		return increment;
	}


	public void setIncrement(double accelerator) {
		this.increment = accelerator;
	}

	
}
