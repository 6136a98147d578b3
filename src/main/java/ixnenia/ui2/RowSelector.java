/*
 * Restores the table selection after a backtest is shown. A backtest that is not persistent leaves
 * the table unselected; otherwise the given model row is selected unless it is -1. The busy flag
 * is cleared on every path.
 */
package ixnenia.ui2;

import ixnenia.model.Backtest;

class RowSelector implements Runnable {
    final Backtest backtest;
    final int row;
    final BacktestWindow panel;
    
    RowSelector(BacktestWindow panel, Backtest backtest, int row) {
       this.panel = panel;
       this.backtest = backtest;
       this.row = row;
    }
    
    @Override
    public void run() {
        if (!backtest.isPersistent()) {
            BacktestWindow.getTable(panel).clearSelection();
            BacktestWindow.setBusy(panel, false);
            return;
        }
        if (row != -1) {
            // The stored row is a model index; converting it selects the right row when the table
            // is sorted or filtered.
            final int row = BacktestWindow.getTable(panel).convertRowIndexToView(this.row);
            BacktestWindow.getTable(panel).setRowSelectionInterval(row, row);
        }

        BacktestWindow.setBusy(panel, false);
    }
}
