/*
 * Counts, for each position in a boolean series, how many bars have passed since the most recent
 * true value, counting the current bar as well.
 */
package ixnenia.functions;

import com.sosnoski.util.array.BooleanArray;
import com.sosnoski.util.array.DoubleArray;

import ixnenia.annotation.Function;
import ixnenia.plugin.FunctionPlugin;

public class BarsSince implements FunctionPlugin {
	
	@Function(value = "BarsSince")
	public static DoubleArray function(BooleanArray booleanArray) {
		DoubleArray barsSinceArray = new DoubleArray(booleanArray.size());
		int trueIndex = -1;
		for (int i = 0; i < booleanArray.size(); i++) {
            if(booleanArray.get(i)){
            	trueIndex = i;
            }
            // Before the first true value the count is NaN; e.g. false, true, false, false gives
            // NaN, 0, 1, 2.
            barsSinceArray.add(trueIndex>=0? i-trueIndex:Double.NaN);
		}
		return barsSinceArray;
	}
}
