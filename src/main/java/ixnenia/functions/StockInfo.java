/*
 * Exposes the dataset's symbol to scripts under the name Name.
 */
package ixnenia.functions;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class StockInfo implements FunctionPlugin {
	
	@Function("Name")
	public static String getName(Dataset dataset) {
		return dataset.getSymbol();
	}
}
