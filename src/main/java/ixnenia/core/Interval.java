/*
 * An immutable value holding a label, a display name and a length in seconds. Equality and hash
 * code depend on seconds alone.
 */
package ixnenia.core;

import java.io.Serializable;

/**
 * A bar interval: its length in seconds and the label shown for it.
 */
public class Interval implements Serializable {
	private final String label;

	private final String name;

	private final int seconds;

	public Interval(String label, String name, int seconds) {
		this.label = label;
		this.name = name;
		this.seconds = seconds;
	}

	public String getLabel() {
		return label;
	}

	public int getSeconds() {
		return seconds;
	}

	@Override
	public boolean equals(Object o) {
		// Only seconds are compared, so Interval("a", "x", 60) equals Interval("b", "y", 60); this
		// matches hashCode, which returns seconds.
		return o instanceof Interval && ((Interval) o).seconds == seconds;
	}

	@Override
	public int hashCode() {
		return seconds;
	}

	@Override
	public String toString() {
		// toString returns name rather than label, and name is the text Swing's default list and
		// combo renderers show.
		return name;
	}
}
