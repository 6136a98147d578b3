/*
 * Presents one column of a wrapped table model as a combo box list, with the selection held in a
 * shared ListSelectionModel. Every TableModel call, including listener registration, passes
 * straight to the wrapped model. The combo side reads items, size and the selected item from the
 * chosen column by row index. Selection changes reach list data listeners two ways: the
 * constructor hooks a SelectionForwarder that calls onSelectionSource, and setSelectedItem fires
 * directly, both ending in fireSelectionChanged.
 */
package ixnenia.ui4;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/** 
 * Wraps a TableModel as a ComboBoxModel whose items are the values of one
 * column and whose selection follows a ListSelectionModel.
 */
class ComboTableModel implements TableModel, ComboBoxModel {
    TableModel model;
    int column;
    ListSelectionModel selectionModel;
    /**
     * Only combo listeners are kept here, and they are only ever sent contentsChanged, never
     * interval events; a listener added twice is notified twice.
     */
    List<ListDataListener> listeners = new ArrayList<ListDataListener>();

    public ComboTableModel(final TableModel model, int column, ListSelectionModel selectionModel) {
        this.model = model;
        this.column = column;
        this.selectionModel = selectionModel;
        // Forward selection change events to list listeners
        selectionModel.addListSelectionListener(new SelectionForwarder(this));
    }

    static void onSelectionSource(ComboTableModel model, Object eventSource) {
        model.fireSelectionChanged(eventSource);
    }

    private void fireSelectionChanged(Object eventSource) {
        // The -1,-1 range names no particular rows; the event only says the selected item may have
        // changed.
        notifyListeners(new ListDataEvent(eventSource,
            ListDataEvent.CONTENTS_CHANGED, -1, -1));
    }

    // Boilerplate to delegate to model...

    @Override
    public int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public int getRowCount() {
        return model.getRowCount();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return model.getColumnName(columnIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return model.getValueAt(rowIndex, columnIndex);
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
        model.addTableModelListener(l);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return model.getColumnClass(columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return model.isCellEditable(rowIndex, columnIndex);
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
        model.removeTableModelListener(l);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        model.setValueAt(aValue, rowIndex, columnIndex);
    }

    @Override
    public Object getElementAt(int index) {
        return getValueAt(index, column);
    }

    @Override
    public Object getSelectedItem() {
        // The lead index is taken as a row of the wrapped model, so lead 3 returns getValueAt(3,
        // column); a lead of -1 gives null.
        return selectionModel.getLeadSelectionIndex() == -1 ? null : getValueAt(selectionModel.getLeadSelectionIndex(), column);
    }

    @Override
    public int getSize() {
        return getRowCount();
    }

    private void notifyListeners(ListDataEvent e) {
        for (ListDataListener l : listeners)
            l.contentsChanged(e);
    }

    @Override
    public void removeListDataListener(ListDataListener l) {
        listeners.remove(l);
    }

    @Override
    public void addListDataListener(ListDataListener l) {
        listeners.add(l);
    }

    @Override
    public void setSelectedItem(Object anItem) {
        // No item: clear anchor and lead
        if (anItem == null) {
            // Null only resets anchor and lead to -1, so getSelectedItem then returns null; no
            // event is fired from here.
            selectionModel.setAnchorSelectionIndex(-1);
            selectionModel.setLeadSelectionIndex(-1);
            return;
        }
        // Select the first row holding this very item
        for (int r = 0; r < getRowCount(); ++r)
            if (getValueAt(r, column) == anItem) {
                // Rows match by identity (==), not equals, so an equal but distinct object selects
                // nothing; when no row matches, the selection stays as it was and no event is
                // sent.
                selectionModel.setSelectionInterval(r, r);
                // Fired with this model as source even when the row was already selected.
                fireSelectionChanged(this);
                return;
            }
    }
}
