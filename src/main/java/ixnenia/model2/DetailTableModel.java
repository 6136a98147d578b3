/*
 * Shows the SeriesSettings in the live list from getRows as a nine-column trade table; owners
 * change the list and then call refresh(). Column 0 is a String, columns 1 and 3 are Dates and all
 * others are Doubles, so a JTable renders and sorts each column by that type.
 */
package ixnenia.model2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ixnenia.ui2.SeriesSettings;

/**
 * The trade list of a backtest: one row per closed trade (symbol, entry date and price, exit date and price,
 * shares, profit, profit in percent, equity). Column -1 gives the dataset of the trade.
 */
public class DetailTableModel extends RefreshableTableModel {

    private static final String[] COLUMNS = {"Symbol", "Entry date", "Entry price", "Exit date", "Exit price",
            "Shares", "Profit", "Profit %", "Equity"};

    private final List<SeriesSettings> rows = new ArrayList<SeriesSettings>();

    public List<SeriesSettings> getRows() {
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
        switch (column) {
            case 0:
                return String.class;
            case 1:
            case 3:
                return Date.class;
            default:
                return Double.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Each column reads one SeriesSettings getter: name, start date, open, end date and close,
        // then adjClose for Shares, high for Profit, low for Profit % and volume for Equity.
        // Changing a column means changing both this switch and COLUMNS.
        SeriesSettings trade = rows.get(row);
        switch (column) {
            // This is not a visible column; it hands callers the trade's dataset.
            case -1:
                return trade.getDataset();
            case 0:
                return trade.getName();
            case 1:
                return trade.getStartDate();
            case 2:
                return trade.getOpen();
            case 3:
                return trade.getEndDate();
            case 4:
                return trade.getClose();
            case 5:
                return trade.getAdjClose();
            case 6:
                return trade.getHigh();
            case 7:
                return trade.getLow();
            case 8:
                return trade.getVolume();
            default:
                return null;
        }
    }
}
