/*
 * Builds Dataset objects from a StockModel, either alone or with an index Dataset, or from a
 * ticker symbol. It also looks up groups by name.
 */
package ixnenia.core;

import java.io.FileNotFoundException;
import java.io.IOException;

import ixnenia.exceptions.CancelActionException;
import ixnenia.model.GroupModel;
import ixnenia.model.StockModel;

public interface StockDataReader {
	Dataset createDataset(StockModel stock);

	Dataset createIndexedDataset(Dataset indexDataset, StockModel stock);
	
	/**
	 * Only this overload declares checked exceptions, including CancelActionException.
	 */
	Dataset createDataset(String stockSymbol, boolean includeAfterHours) throws CancelActionException, FileNotFoundException, IOException;
	
	GroupModel getGroup(String name);
}
