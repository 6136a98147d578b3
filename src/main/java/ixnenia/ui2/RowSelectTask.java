/*
 * Selects the given row as a one-row interval when the backtest is saved, and clears the selection
 * otherwise. The busy flag is set meanwhile, so TreeSelectionHandler skips the resulting events.
 */
package ixnenia.ui2;

import ixnenia.model.Backtest;

class RowSelectTask implements Runnable {
    final Backtest backtest;
    final int row;
    final BacktestWindow panel;
    
    RowSelectTask(BacktestWindow panel, Backtest backtest, int row) {
       this.panel = panel;
       this.backtest = backtest;
       this.row = row;
    }
    
    @Override
    public void run() {
        BacktestWindow.setBusy(panel, true);

        if (backtest.isPersistent()) {
            BacktestWindow.getTable(panel).setRowSelectionInterval(row, row);
        } else {
            BacktestWindow.getTable(panel).clearSelection();
        }

        BacktestWindow.setBusy(panel, false);
    }
}
