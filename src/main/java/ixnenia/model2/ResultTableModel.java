package ixnenia.model2;

import com.sosnoski.util.array.ObjectArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import ixnenia.core.Dataset;

/**
 * The screener's result table: symbol, date and one column per value the
 * screener reports. A row is handed over as the cells
 * (dataset, symbol, date, values...); column -1 gives the dataset.
 */
public class ResultTableModel extends RefreshableTableModel {

    private final List<String> valueColumns;
    private final List<Object[]> rows = new ArrayList<Object[]>();

    public ResultTableModel(Set<String> valueColumns) {
        this.valueColumns = new ArrayList<String>(valueColumns);
    }

    /**
     * Adds the row given as its cells; call {@link #refresh()} to show it.
     */
    public void addRows(ObjectArray row) {
        rows.add(row.toArray());
    }

    public List<Object[]> getRows() {
        return rows;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return 2 + valueColumns.size();
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "Symbol";
            case 1:
                return "Date";
            default:
                return valueColumns.get(column - 2);
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        switch (column) {
            case 0:
                return String.class;
            case 1:
                return Date.class;
            default:
                return Double.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object[] cells = rows.get(row);
        if (column == -1) {
            return (Dataset) cells[0];
        }
        return column + 1 < cells.length ? cells[column + 1] : null;
    }
}
