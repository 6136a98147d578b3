/*
 * Shows the Quote rows of the live list from getRows as a three-column table of years; owners fill
 * the list and then call refresh(). Column 0 is text and the other two are Doubles.
 */
package ixnenia.model2;

import java.util.ArrayList;
import java.util.List;

import ixnenia.ui2.Quote;

/**
 * The yearly rows of a backtest: year, change of the strategy in percent, change of the benchmark in percent.
 * Column -1 gives the row.
 */
public class InstrumentTableModel extends RefreshableTableModel {

    private static final String[] COLUMNS = {"Year", "Strategy %", "Benchmark %"};

    private final List<Quote> rows = new ArrayList<Quote>();

    public List<Quote> getRows() {
        return rows;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? String.class : Double.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // The year is read from getName, the strategy change from getBid and the benchmark change
        // from getLast. Column -1, which lies outside getColumnCount, returns the Quote itself for
        // callers that ask for it.
        Quote quote = rows.get(row);
        switch (column) {
            case -1:
                return quote;
            case 0:
                return quote.getName();
            case 1:
                return quote.getBid();
            case 2:
                return quote.getLast();
            default:
                return null;
        }
    }
}
