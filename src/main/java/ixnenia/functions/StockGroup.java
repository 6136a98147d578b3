/*
 * Iterates over the stocks of a named group, giving scripts one dataset per stock aligned to the
 * current dataset. Group must be called first to set the reader, the reference dataset and the
 * group. getHasNext and getNext then walk a single iterator created lazily and kept in the
 * instance. Groups are loaded once and cached by name across all instances.
 */
package ixnenia.functions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.core.StockDataReader;
import ixnenia.model.GroupModel;
import ixnenia.model.StockModel;
import ixnenia.plugin.FunctionPlugin;

public class StockGroup implements FunctionPlugin {

	private GroupModel group;
	private Iterator<StockModel> iterator;
	private StockDataReader reader;
	private Dataset dataset;

	/**
	 * The cache is guarded by synchronizing on itself. Cached groups already have stocks without a
	 * start date removed, and later lookups share the same GroupModel object.
	 */
	private static Map<String, GroupModel> groupCache= new HashMap<String,GroupModel>();
	
	@Function("Group")
	synchronized public StockGroup getGroup(StockDataReader reader,
			Dataset dataset, String groupName) {
		this.reader = reader;
		this.dataset = dataset;
		synchronized (groupCache) {
			if (groupCache.containsKey(groupName)) {
				group = groupCache.get(groupName);
			} else {
				group  = reader.getGroup(groupName);
				for (Iterator<StockModel> it = group.getStockList().iterator(); it.hasNext();){
					StockModel stock = it.next();
					// Stocks with no start date are removed through the iterator, which allows
					// removal while iterating.
					if (stock.getDatFrom() == null) { 
						it.remove();
					}
				}
				groupCache.put(groupName, group);
			}
		}
		return this;
	}

	synchronized public boolean getHasNext() {
		// The iterator is never reset, so calling Group again on the same instance keeps walking
		// the old iterator.
		if (iterator == null) {
			iterator = group.getStockList().iterator();
		}
		return iterator.hasNext();
	}

	synchronized public Dataset getNext() {
		if (iterator == null) {
			iterator = group.getStockList().iterator();
		}
		StockModel stock = iterator.next();
		// Each stock is indexed against the reference dataset, then trimmed and padded to its
		// length by StockSynchroniser.
		Dataset newDataset = reader.createIndexedDataset(dataset, stock);
		return StockSynchroniser.synchronize(dataset, newDataset);
	}

}
