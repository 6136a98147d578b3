/*
 * When run, reloads whichever backtest the window has selected at that moment, not at
 * construction.
 */
package ixnenia.ui2;

class ReloadTask implements Runnable {
    final BacktestWindow panel;
    
    ReloadTask(BacktestWindow panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        BacktestWindow.reloadBacktest(panel, panel.selectedBacktest);
    }
}
