/*
 * Flags price patterns bar by bar by comparing each bar's high and low with those of the bar
 * before it, returning one boolean per bar. Every method adds false for the first bar, which has
 * no predecessor, so the result has as many entries as the high series. All comparisons are
 * strict.
 */
package ixnenia.functions;

import com.sosnoski.util.array.BooleanArray;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class PricePatterns implements FunctionPlugin {
	@Function("GapUp")
	public BooleanArray gapup(Dataset dataset) {
		BooleanArray gapupArray = new BooleanArray(dataset.getHigh().size());
		// Values are appended with add, so bar 0 gets this explicit false before the loop starts
		// at index 1.
		gapupArray.add(false);
		for (int i = 1; i<dataset.getHigh().size(); i++) {
			// A gap up means the whole bar sits above the previous one. For example, previous high
			// 10.0 and current low 10.5 give true, while a low exactly equal to 10.0 gives false.
			if (dataset.getHigh().get(i-1)<dataset.getLow().get(i)) {
				gapupArray.add(true);
			} else {
				gapupArray.add(false);
			}
		}
		return gapupArray;
	}
	
	@Function("GapDown")
	public BooleanArray gapdown(Dataset dataset) {
		BooleanArray gapdownArray = new BooleanArray(dataset.getHigh().size());
		gapdownArray.add(false);
		for (int i = 1; i<dataset.getHigh().size(); i++) {
			// A gap down mirrors a gap up: the previous low must lie strictly above the current
			// high.
			if (dataset.getLow().get(i-1)>dataset.getHigh().get(i)) {
				gapdownArray.add(true);
			} else {
				gapdownArray.add(false);
			}
		}
		return gapdownArray;
	}

	@Function("Inside")
	public BooleanArray inside(Dataset dataset) {
		BooleanArray insideArray = new BooleanArray(dataset.getHigh().size());
		insideArray.add(false);
		for (int i = 1; i<dataset.getHigh().size(); i++) {
			// A bar that shares the previous high or low is not inside. For example, previous 12/8
			// and current 12/9 give false.
			if (dataset.getHigh().get(i-1)>dataset.getHigh().get(i)
				&& dataset.getLow().get(i-1)<dataset.getLow().get(i)) {
				insideArray.add(true);
			} else {
				insideArray.add(false);
			}
		}
		return insideArray;
	}

	@Function("Outside")
	public BooleanArray outside(Dataset dataset) {
		BooleanArray outsideArray = new BooleanArray(dataset.getHigh().size());
		outsideArray.add(false);
		for (int i = 1; i<dataset.getHigh().size(); i++) {
			// An outside bar needs both a higher high and a lower low than the previous bar.
			if (dataset.getHigh().get(i-1)<dataset.getHigh().get(i)
				&& dataset.getLow().get(i-1)>dataset.getLow().get(i)) {
				outsideArray.add(true);
			} else {
				outsideArray.add(false);
			}
		}
		return outsideArray;
	}

}
