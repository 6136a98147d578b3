/*
 * Shows a list of DatasetEntry rows as an alert table; owners change the live list from getRows,
 * or call removeRow, and then call refresh() so the table redraws. Columns 0 and 1 come from the
 * entry's dataset, and columns 2 and 3 come from the entry itself.
 */
package ixnenia.model2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ixnenia.core.Interval;
import ixnenia.ui.DatasetEntry;

/**
 * The alert list: one row per alert with symbol, interval, date and message.
 * Rows are {@link DatasetEntry}s; column -1 gives the row's dataset.
 */
public class DatasetModel extends RefreshableTableModel {

    private static final String[] COLUMNS = {"Symbol", "Interval", "Date", "Message"};

    private final List<DatasetEntry> rows = new ArrayList<DatasetEntry>();

    public List<DatasetEntry> getRows() {
        return rows;
    }

    public void removeRow(int row) {
        // Removes the row without firing an event, so the table sees the change only after
        // refresh().
        rows.remove(row);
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
            case 1:
                return Interval.class;
            case 2:
                return Date.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        DatasetEntry entry = rows.get(row);
        switch (column) {
            // Column -1 lies outside getColumnCount, so a JTable never asks for it; only callers
            // that ask for it explicitly get the entry's dataset this way.
            case -1:
                return entry.getDataset();
            case 0:
                return entry.getDataset().getSymbol();
            case 1:
                return entry.getDataset().getInterval();
            case 2:
                return entry.getDate();
            case 3:
                return entry.getLabel();
            default:
                return null;
        }
    }
}
