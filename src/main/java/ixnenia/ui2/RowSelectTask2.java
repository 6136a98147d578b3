package ixnenia.ui2;

import ixnenia.ErrorReporter;

class RowSelectTask2
    implements Runnable
{

    final int row;
    final BacktestWindow owner;


    RowSelectTask2(BacktestWindow owner, int row)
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
