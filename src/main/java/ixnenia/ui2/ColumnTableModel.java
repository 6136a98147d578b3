/*
 * Table model whose column types come from a fixed four-entry array, all Object. It serves at most
 * four columns, because a fifth would index past the array.
 */
package ixnenia.ui2;

import javax.swing.table.DefaultTableModel;

class ColumnTableModel extends DefaultTableModel {
    Class[] columnClasses = {Object.class, Object.class, Object.class, Object.class};

    final BacktestWindow panel;

    ColumnTableModel(BacktestWindow panel, Object[][] rows, Object[] columns) {
       super(rows, columns);
       this.panel = panel;
    }

     @Override
     public Class getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }
   
}
