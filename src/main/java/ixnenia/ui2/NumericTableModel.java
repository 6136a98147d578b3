/*
 * Table model that reports fixed column classes (Integer, Double, Double, Object) so a JTable
 * renders each column by type. Every cell is read-only.
 */
package ixnenia.ui2;

import javax.swing.table.DefaultTableModel;

class NumericTableModel extends DefaultTableModel
{

    /**
     * Indexed by column number, so a model with more than four columns would overrun this array.
     */
    Class columnTypes[] = {
        java.lang.Integer.class, java.lang.Double.class, java.lang.Double.class, java.lang.Object.class
    };
    boolean editable[] = {
        false, false, false, false
    };
    final BacktestWindow owner;


    NumericTableModel(BacktestWindow backtestpanel, Object aobj[][], Object aobj1[])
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
        return editable[j];
    }


}
