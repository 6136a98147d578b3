package ixnenia.plugin;

import java.util.Map;

import com.sosnoski.util.array.DoubleArray;

import ixnenia.core.Dataset;

/**
 * Collects the screener's result columns per dataset.
 */
public interface ScreenerPlugin {
	Map<Dataset, Map<String, DoubleArray>> getMap();
}
