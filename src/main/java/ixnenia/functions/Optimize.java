/*
 * Lets a script declare a tunable parameter by label, default, range and step; the value returned
 * comes entirely from the ApplicationAdapter's optimize call.
 */
package ixnenia.functions;

import ixnenia.annotation.Function;
import ixnenia.core.ApplicationAdapter;
import ixnenia.plugin.FunctionPlugin;

public class Optimize implements FunctionPlugin {

	@Function("Optimize")
	public static Double optimize(ApplicationAdapter applAdapter, String label, Double defaultValue,
			Double minValue, Double maxValue, Double step) {
		return applAdapter.optimize(label, defaultValue, minValue, maxValue, step);
	}
}
