/*
 * Table model over the given rows and headers in which only the first column can be edited and
 * every column reports Object as its class.
 */
package ixnenia.actions;

import javax.swing.table.DefaultTableModel;

@SuppressWarnings({"rawtypes", "unchecked", "hiding"})
class EditableTableModel extends DefaultTableModel {
    Class[] columnClasses = { 
        Object.class, Object.class,
            Object.class, Object.class };
    boolean[] editableColumns = { true, false, false, false };
    final SymbolGroupPanel owner;

    EditableTableModel(final SymbolGroupPanel panel, final Object[][] data, final Object[] columnNames) {
        super(data, columnNames);
        owner = panel;
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        // columnIndex must be 0 to 3, because both arrays hold four entries; any other index
        // throws ArrayIndexOutOfBoundsException.
        return columnClasses[columnIndex];
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return editableColumns[columnIndex];
    }
}
