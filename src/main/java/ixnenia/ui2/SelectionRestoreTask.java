/*
 * Reapplies the saved row selection for the window's selected backtest, bracketing the change with
 * setAdjusting(true) and setAdjusting(false). A non-persistent backtest clears the selection; a
 * persistent one reselects the saved row if there is one.
 */
package ixnenia.ui2;

class SelectionRestoreTask
    implements Runnable
{

    final BacktestWindow owner;


    SelectionRestoreTask(BacktestWindow backtestpanel)
    {
        owner = backtestpanel;
    }

    public void run()
    {
        int i;
        boolean flag;
        int j;
        i = BacktestWindow.guardFlag;
        owner.setAdjusting(true);
        // selectedBacktest must be non-null here, because isPersistent is called on it directly.
        flag = owner.selectedBacktest.isPersistent();
        if(i == 0)
        {
            if(!flag)
            {
                owner.table.clearSelection();
                if(i == 0)
                {
                    owner.setAdjusting(false);
                    return;
                }
            }
            flag = owner.selectedBacktest.isPersistent();
        }
        if(i != 0)
        {
            return;
        }
        if(flag)
        {
            j = owner.getSavedRow();
            if(i != 0)
            {
                return;
            }
            if(j != -1)
            {
                // The saved row is a model index. convertRowIndexToView maps it into the current
                // sorted or filtered order: if model row 4 is shown third, view row 2 is selected.
                j = owner.table.convertRowIndexToView(owner.getSavedRow());
                owner.table.setRowSelectionInterval(j, j);
            }
        }

        owner.setAdjusting(false);


    }
}
