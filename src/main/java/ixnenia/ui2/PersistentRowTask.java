/*
 * Brings the table selection back in line with saved backtests while holding the window busy,
 * which makes TreeSelectionHandler ignore the selection events this causes.
 */
package ixnenia.ui2;

import ixnenia.model.Backtest;

class PersistentRowTask implements Runnable {
    final Backtest backtest;
    final BacktestWindow panel;
    
    PersistentRowTask(BacktestWindow panel, Backtest backtest) {
        this.panel = panel;
        this.backtest = backtest;
    }
    
    @Override
    public void run() {
        BacktestWindow.setBusy(panel, true);

        // An unsaved current backtest gets no row. Otherwise the window's stored row is reselected
        // only if this task's backtest is saved too.
        if (!panel.selectedBacktest.isPersistent()) {
            BacktestWindow.getTable(panel).clearSelection();
            BacktestWindow.setBusy(panel, false);
            return;
        }

        if (backtest.isPersistent()) {
            BacktestWindow.getTable(panel).setRowSelectionInterval(BacktestWindow.getSelectedRow(panel), BacktestWindow.getSelectedRow(panel));
        }

        BacktestWindow.setBusy(panel, false);
    }
}
