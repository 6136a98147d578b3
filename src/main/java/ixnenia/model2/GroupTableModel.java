package ixnenia.model2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;

import ixnenia.core.Interval;
import ixnenia.model.ScriptGroup;

/**
 * The table of symbol groups: name, interval, download start, composite and
 * a delete button in the last column (named ""). Column -1 gives the group.
 * The list handed to {@link #setGroups(List)} is kept, not copied, so that
 * its owner can change it and call {@link #refresh()}.
 */
public class GroupTableModel extends RefreshableTableModel {

    private static final String[] COLUMNS = {"Name", "Interval", "Download from", "Composite", ""};

    private List<ScriptGroup> groups = new ArrayList<ScriptGroup>();
    private final JButton deleteButton = new JButton("Delete");

    public void setGroups(List<ScriptGroup> groups) {
        this.groups = groups;
        fireTableDataChanged();
    }

    public List<ScriptGroup> getGroups() {
        return groups;
    }

    public void removeGroup(ScriptGroup group) {
        groups.remove(group);
        fireTableDataChanged();
    }

    /**
     * The button shown in the last column; its listeners act on the
     * selected row.
     */
    public JButton getHeaderComponent() {
        return deleteButton;
    }

    @Override
    public int getRowCount() {
        return groups.size();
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
            case 4:
                return JButton.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        ScriptGroup group = groups.get(row);
        switch (column) {
            case -1:
                return group;
            case 0:
                return group.getName();
            case 1:
                return group.getIntervalLabel();
            case 2:
                return group.getDownloadFrom();
            case 3:
                return group.getComposite();
            case 4:
                return deleteButton;
            default:
                return null;
        }
    }
}
