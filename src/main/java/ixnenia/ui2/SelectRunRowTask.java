/*
 * Selects one row of the window's table, using the index as a view index without conversion; an
 * out-of-range row is reported instead of thrown.
 */
package ixnenia.ui2;

import ixnenia.ErrorReporter;

class SelectRunRowTask
    implements Runnable
{

    final int row;
    final BacktestWindow owner;


    SelectRunRowTask(BacktestWindow owner, int row)
    {
        this.owner = owner;
        this.row = row;
    }

    public void run()
    {
        try
        {
            owner.table.setRowSelectionInterval(row, row);
        }


        catch(Throwable throwable)
        {
            ErrorReporter.reportException(throwable);
        }
    }



}
