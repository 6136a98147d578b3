package ixnenia.support;

/**
 * This class creates a stopwatch.
 *
 */
public final class StopWatch {
	private long startTime;
	private long endTime;
	/**
	 * starts the stopwatch
	 * @return a StopWatch instance.
	 */
	public StopWatch start(){
		endTime = -1;
		startTime = System.currentTimeMillis();
		return this;
	}
	/**
	 * @return the elapsed time in milliseconds
	 */
	public long elapsed(){
		endTime = System.currentTimeMillis();
		return endTime - startTime;
	}
	/**
	 * @return a String representation of the elapsed time
	 */
	@Override
	public String toString(){
		return ""+(endTime - startTime);
	}
}
