/*
 * Abstract base holding a signal's note, nullable threshold and limit, and active flag, all marked
 * transient so Java serialization skips them; label and altLabel are static, so one value is
 * shared by every subclass.
 */
package ixnenia.chart;

public abstract class SignalBase {

	public static String label = "";
	
	public static String altLabel = "";

	private transient String note;
	
	private transient Double threshold;
	
	private transient Double limit;
	
	private transient boolean active;
	
	
	public String getNote() {
		return note;
	}
	
	
	public void setNote(final String note) {
		this.note = note;
	}
	
	
	public Double getThreshold() {
		return threshold;
	}
	
	
	public Double getLimit() {
		return limit;
	}


	public void setThreshold(Double threshold) {
		this.threshold = threshold;
	}


	public void setLimit(Double limit) {
		this.limit = limit;
	}


	public boolean isActive() {
		return active;
	}


	public void setActive(boolean active) {
		this.active = active;
	}

	
}
