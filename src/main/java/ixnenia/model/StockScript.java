/*
 * Adds to the stock model an interval label resolved through AppState from its data provider and
 * interval on first read, while ScriptGroup.enabled is false, and cached afterwards.
 */
package ixnenia.model;

import ixnenia.core.Interval;
import ixnenia.feed.AppState;
import ixnenia.model.StockModel;

public class StockScript extends StockModel {
	private Interval intervalLabel;
	
	public Interval getIntervalLabel() {
		if(!ScriptGroup.enabled) {
			if (this.intervalLabel == null) {
				this.intervalLabel = AppState.resolveInterval(getDataprovider(), getInterval()); 
			}
		}
		return this.intervalLabel;
	}
}
