package ixnenia.model2;

import java.util.ArrayList;
import java.util.List;

import ixnenia.model.Script;
import ixnenia.tasks.TradePair;

/**
 * The changes offered by the script-library update: the new script, the
 * local script it replaces or that is kept as a copy (may be null) and what
 * happens to it. Column -1 gives the change.
 */
public class ScriptModel extends RefreshableTableModel {

    private static final String[] COLUMNS = {"Script", "Local script", "Change"};

    private final List<TradePair> changes = new ArrayList<TradePair>();

    public void addChange(Script newScript, Script oldScript, String label) {
        changes.add(new TradePair(newScript, oldScript, label));
        fireTableDataChanged();
    }

    public List<TradePair> getChanges() {
        return changes;
    }

    @Override
    public int getRowCount() {
        return changes.size();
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
    public Object getValueAt(int row, int column) {
        TradePair change = changes.get(row);
        switch (column) {
            case -1:
                return change;
            case 0:
                return change.getFirst() == null ? null : change.getFirst().getName();
            case 1:
                return change.getSecond() == null ? null : change.getSecond().getName();
            case 2:
                return change.getLabel();
            default:
                return null;
        }
    }
}
