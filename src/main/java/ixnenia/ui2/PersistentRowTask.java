package ixnenia.ui2;

import ixnenia.model.Backtest;

class PersistentRowTask implements Runnable {
    final Backtest backtest;
    final RunContext panel;
    
    PersistentRowTask(RunContext panel, Backtest backtest) {
        this.panel = panel;
        this.backtest = backtest;
    }
    
    @Override
    public void run() {
        RunContext.setBusy(panel, true);

        if (!panel.selectedBacktest.isPersistent()) {
            RunContext.getTable(panel).clearSelection();
            RunContext.setBusy(panel, false);
            return;
        }

        if (backtest.isPersistent()) {
            RunContext.getTable(panel).setRowSelectionInterval(RunContext.getSelectedRow(panel), RunContext.getSelectedRow(panel));
        }

        RunContext.setBusy(panel, false);
    }
}
