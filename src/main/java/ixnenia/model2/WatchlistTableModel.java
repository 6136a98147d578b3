package ixnenia.model2;

import java.util.ArrayList;
import java.util.List;

import ixnenia.ui3.Quote;
import ixnenia.ui3.QuoteGroup;

/**
 * The watchlist table: one row per symbol, its cells are the {@link Quote}s
 * of the symbol's {@link QuoteGroup} as the data source fills them. The
 * column names are the data source's. Column -1 gives the group.
 */
public class WatchlistTableModel extends RefreshableTableModel {

    private final List<QuoteGroup> groups = new ArrayList<QuoteGroup>();
    private List<String> columns = new ArrayList<String>();

    /**
     * Returns the group of the symbol, adding a row for it when it has none.
     */
    public QuoteGroup getGroup(String symbol) {
        synchronized (groups) {
            for (QuoteGroup group : groups) {
                if (group.getKey().equals(symbol)) {
                    return group;
                }
            }
            QuoteGroup group = new QuoteGroup(symbol);
            groups.add(group);
            return group;
        }
    }

    public QuoteGroup getQuoteGroup(String symbol) {
        return getGroup(symbol);
    }

    public void addSymbol(String symbol) {
        getGroup(symbol);
    }

    public List<QuoteGroup> getGroups() {
        return groups;
    }

    public void removeRow(int row) {
        synchronized (groups) {
            groups.remove(row);
        }
        fireTableRowsDeleted(row, row);
    }

    public void setColumns(List<String> columns) {
        this.columns = columns == null ? new ArrayList<String>() : columns;
        fireTableStructureChanged();
    }

    @Override
    public int getRowCount() {
        return groups.size();
    }

    @Override
    public int getColumnCount() {
        return Math.max(1, columns.size());
    }

    @Override
    public String getColumnName(int column) {
        return column < columns.size() ? columns.get(column) : super.getColumnName(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        QuoteGroup group = groups.get(row);
        if (column == -1) {
            return group;
        }
        List<Quote> quotes = group.getQuotes();
        if (column < quotes.size()) {
            return quotes.get(column);
        }
        return column == 0 ? group.getKey() : null;
    }
}
