/*
 * Two-column, read-only table model that declares String and Integer column classes, so a JTable
 * renders and compares the second column as numbers.
 */
package ixnenia.ui2;

import javax.swing.table.DefaultTableModel;

class StringIntegerTableModel extends DefaultTableModel
{

    Class columnTypes[] = {
        String.class, Integer.class
    };
    boolean editable[] = {
        false, false
    };
    final BacktestWindow owner;


    StringIntegerTableModel(BacktestWindow backtestpanel, Object aobj[][], Object aobj1[])
    {
        super(aobj, aobj1);
        owner = backtestpanel;
    }



    public Class getColumnClass(int i)
    {
        return columnTypes[i];
    }



    public boolean isCellEditable(int i, int j)
    {
        // Editability depends only on the column, and every entry is false.
        return editable[j];
    }


}
