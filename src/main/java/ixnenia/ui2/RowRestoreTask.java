/*
 * Restores the table selection for one backtest while the window's adjusting flag is set, then
 * moves focus to the script area. A non-persistent backtest clears the selection. A persistent one
 * selects the given row and records it as the saved row. Adjusting is turned off after the focus
 * request when guardFlag is zero.
 */
package ixnenia.ui2;

import ixnenia.model.Backtest;

class RowRestoreTask
    implements Runnable
{

    final BacktestWindow owner;
    final Backtest item;
    final int row;


    RowRestoreTask(BacktestWindow owner, Backtest backtest, int row)
    {
        this.owner = owner;
        item = backtest;
        this.row = row;
    }

    public void run()
    {
        int i1 = BacktestWindow.guardFlag;
        owner.setAdjusting(true);
        // first holds the persistence flag, later the row to select
        int s = item.isPersistent() ? 1 : 0;
        if(i1 == 0)
        {
            if(s == 0)
            {
                owner.table.clearSelection();
                if(i1 == 0)
                {
                    owner.scriptArea.requestFocusInWindow();
                    owner.setAdjusting(false);
                    return;
                }
            }
            s = row;
        }
        if(i1 != 0)
        {
            return;
        }
        // A row of -1 means there is nothing to select. The current selection is then left alone,
        // but focus still moves.
        if(s != -1)
        {
            // row is passed without conversion, so here it acts as a view index.
            owner.table.setRowSelectionInterval(row, row);
            owner.setSavedRow(row);
        }
        owner.scriptArea.requestFocusInWindow();
        owner.setAdjusting(false);
    }

}
