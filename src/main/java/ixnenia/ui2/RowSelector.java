package ixnenia.ui2;

import ixnenia.model.Backtest;

class RowSelector implements Runnable {
    final Backtest backtest;
    final int row;
    final RunContext panel;
    
    RowSelector(RunContext panel, Backtest backtest, int row) {
       this.panel = panel;
       this.backtest = backtest;
       this.row = row;
    }
    
    @Override
    public void run() {
        if (!backtest.isPersistent()) {
            RunContext.getTable(panel).clearSelection();
            RunContext.setBusy(panel, false);
            return;
        }
        if (row != -1) {
            final int row = RunContext.getTable(panel).convertRowIndexToView(this.row);
            RunContext.getTable(panel).setRowSelectionInterval(row, row);
        }

        RunContext.setBusy(panel, false);
    }
}
