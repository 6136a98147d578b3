/*
 * Collects named result columns per dataset: scripts call AddColumn, and getMap returns the live
 * accumulated map rather than a copy.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;

import java.util.Map;
import java.util.TreeMap;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;
import ixnenia.plugin.ScreenerPlugin;

public class ScreenerFunctions implements FunctionPlugin, ScreenerPlugin {

	/**
	 * A TreeMap without a comparator is used, so Dataset keys must be comparable, and a second
	 * column under the same name replaces the first.
	 */
	Map<Dataset, Map<String, DoubleArray>> map = new TreeMap<Dataset, Map<String, DoubleArray>>();

	@Function("AddColumn")
	public void addColumn(Dataset dataset, DoubleArray array, String column) {
		if (!map.containsKey(dataset)) {
			map.put(dataset, new TreeMap<String, DoubleArray>());
		}
		map.get(dataset).put(column, array);
	}

	public Map<Dataset, Map<String, DoubleArray>> getMap() {
		return map;
	}
}
