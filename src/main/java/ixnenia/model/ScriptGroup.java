/*
 * Adds to the group model an interval label resolved lazily through AppState, ordering by name,
 * and the static enabled flag that the model classes in this package check before their lookups,
 * equality and change tests.
 */
package ixnenia.model;

import ixnenia.core.Interval;
import ixnenia.feed.AppState;
import ixnenia.model.GroupModel;

public class ScriptGroup extends GroupModel implements Comparable<ScriptGroup> {
	private Interval intervalLabel;
	
	public Interval getIntervalLabel() {
		try {
			if(!ScriptGroup.enabled) {
				if (this.intervalLabel == null) {
					this.intervalLabel = AppState.resolveInterval(getDataprovider(), getInterval()); 
				}
			}
			return this.intervalLabel;
		} catch (NullPointerException e) {
			return null;
		}
	}

	@Override
	public int compareTo(ScriptGroup o) {
		// Both names must be non-null.
		return getName().compareTo(o.getName());
	}

	public static boolean enabled = false;
}
