package ixnenia.model2;

import javax.swing.table.AbstractTableModel;

/**
 * Base of the table models whose rows are changed by their owners and then
 * shown again with {@link #refresh()}. By convention a subclass returns the
 * row object for column -1.
 */
public abstract class RefreshableTableModel extends AbstractTableModel {

    /**
     * Tells the table that the rows have changed.
     */
    public void refresh() {
        fireTableDataChanged();
    }

    /**
     * Same as {@link #refresh()}.
     */
    public void reset() {
        refresh();
    }
}
