package ixnenia.ui2;

import ixnenia.model.Backtest;

class RowSelectTask implements Runnable {
    final Backtest backtest;
    final int row;
    final RunContext panel;
    
    RowSelectTask(RunContext panel, Backtest backtest, int row) {
       this.panel = panel;
       this.backtest = backtest;
       this.row = row;
    }
    
    @Override
    public void run() {
        RunContext.setBusy(panel, true);

        if (backtest.isPersistent()) {
            RunContext.getTable(panel).setRowSelectionInterval(row, row);
        } else {
            RunContext.getTable(panel).clearSelection();
        }

        RunContext.setBusy(panel, false);
    }
}
