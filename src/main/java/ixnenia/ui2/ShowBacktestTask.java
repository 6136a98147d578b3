/*
 * Shows the given backtest in the panel through BacktestWindow.showBacktest, on whichever thread
 * runs the task.
 */
package ixnenia.ui2;

import ixnenia.model.Backtest;

class ShowBacktestTask implements Runnable {
    final Backtest backtest;
    final BacktestWindow panel;
    
    ShowBacktestTask(BacktestWindow panel, Backtest backtest) {
        this.panel = panel;
        this.backtest = backtest;
    }
    
    @Override
    public void run() {
        BacktestWindow.showBacktest(panel, backtest);
    }
}
