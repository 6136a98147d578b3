/*
 * Table model for the panel's group table, with three columns typed String, Object and Integer;
 * only the middle column is editable.
 */
package ixnenia.ui;

import javax.swing.table.DefaultTableModel;

class ScriptTableModel extends DefaultTableModel {

	final ScriptEditPanel owner;
	Class<?>[] columnClasses;
	boolean[] editableColumns;

	ScriptTableModel(ScriptEditPanel owner, Object[][] data, Object[] headers)
	{
		super(data, headers);
		this.owner=owner;
		columnClasses = new Class[] {String.class, Object.class, Integer.class};
		editableColumns = new boolean[] {false, true, false};
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		// Column indexes outside 0 to 2 throw ArrayIndexOutOfBoundsException.
		return editableColumns[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnClasses[columnIndex];
	}
	
}
