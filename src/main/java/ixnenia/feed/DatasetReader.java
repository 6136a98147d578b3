package ixnenia.feed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import ixnenia.ErrorReporter;
import ixnenia.core.DataIndexer;
import ixnenia.core.Dataset;
import ixnenia.core.StockDataReader;
import ixnenia.model.CompositeCalculator;
import ixnenia.model.GroupModel;
import ixnenia.model.ScriptGroup;
import ixnenia.model.SeriesRepository;
import ixnenia.model.StockModel;
import ixnenia.model.StockScript;

/**
 * The reader the script functions (Symbol, Group) get their datasets from: it
 * reads the stored quotes of the series of a data source.
 */
public class DatasetReader implements StockDataReader {

    private final AppState source;
    private final Integer groupId;

    /**
     * @param source the data source whose series are read
     * @param groupId the group a symbol is looked up in (the group of the
     * dataset the script runs on)
     */
    public DatasetReader(AppState source, Integer groupId) {
        this.source = source;
        this.groupId = groupId;
    }

    /**
     * @return the stored bars of the series, <code>null</code> if they cannot be read
     */
    @Override
    public Dataset createDataset(StockModel stock) {
        try {
            return source.load(stock, null, null);
        } catch (IOException ex) {
            ErrorReporter.reportException(ex);
            return null;
        }
    }

    /**
     * @return the stored bars of the series, indexed on the dates of the given dataset
     */
    @Override
    public Dataset createIndexedDataset(Dataset indexDataset, StockModel stock) {
        Dataset dataset = createDataset(stock);
        if (dataset != null && indexDataset.getTime().size() > 0) {
            DataIndexer indexer = new DataIndexer();
            indexer.setIndexStock(indexDataset);
            indexer.indexData(dataset);
        }
        return dataset;
    }

    /**
     * @param stockSymbol symbol of a series of the group
     * @param includeAfterHours not used: the stored bars are taken as they are
     * @return the stored bars of the series
     * @throws FileNotFoundException if the group has no series of the symbol
     */
    @Override
    public Dataset createDataset(String stockSymbol, boolean includeAfterHours) throws FileNotFoundException, IOException {
        StockScript stock = groupId == null ? null
                : new SeriesRepository().findBySymbol(groupId, stockSymbol, source.getName());
        if (stock == null) {
            throw new FileNotFoundException(stockSymbol);
        }
        return source.load(stock, null, null);
    }

    /**
     * @return the group of the data source with the name, with its series;
     * <code>null</code> if there is none
     */
    @Override
    public GroupModel getGroup(String name) {
        List<ScriptGroup> groups = new CompositeCalculator().loadGroups(source.getName());
        for (ScriptGroup group : groups) {
            if (group.getName().equals(name)) {
                group.getStockList().addAll(new SeriesRepository().findByGroup(group.getId()));
                return group;
            }
        }
        return null;
    }
}
