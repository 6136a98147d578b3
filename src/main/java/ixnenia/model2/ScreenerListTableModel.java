/*
 * Shows a list of ScriptGroups to choose from, one row each with the group, its interval label and
 * its symbol count; setItems replaces the list and redraws the table.
 */
package ixnenia.model2;

import java.util.ArrayList;
import java.util.List;

import ixnenia.core.Interval;
import ixnenia.model.ScriptGroup;

/**
 * The table of symbol groups to pick from: the group itself, its interval
 * and its number of symbols. Column 0 (and -1) gives the group.
 */
public class ScreenerListTableModel extends RefreshableTableModel {

    private static final String[] COLUMNS = {"Group", "Interval", "Symbols"};

    private List<ScriptGroup> items = new ArrayList<ScriptGroup>();

    public void setItems(List<ScriptGroup> items) {
        // A null list becomes an empty one, so getRowCount and getValueAt never dereference null.
        this.items = items == null ? new ArrayList<ScriptGroup>() : items;
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return items.size();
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
                return Integer.class;
            default:
                // Column 0 is declared Object, so the default renderer shows the group through its
                // toString.
                return Object.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        ScriptGroup group = items.get(row);
        switch (column) {
            case -1:
            case 0:
                return group;
            case 1:
                return group.getIntervalLabel();
            case 2:
                // A group whose stock list is null counts as 0 symbols; a group holding three
                // symbols shows 3.
                return group.getStockList() == null ? 0 : group.getStockList().size();
            default:
                return null;
        }
    }
}
