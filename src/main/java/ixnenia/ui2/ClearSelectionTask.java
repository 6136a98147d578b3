/*
 * Clears the backtest table's selection with the window's busy flag raised around the call, then
 * lowers the flag again.
 */
package ixnenia.ui2;

class ClearSelectionTask implements Runnable {
    final BacktestWindow panel;
    
    ClearSelectionTask(BacktestWindow panel) {
        this.panel = panel;
    }
    
    @Override
    public void run() {
        BacktestWindow.setBusy(panel, true);
        BacktestWindow.getTable(panel).clearSelection();
        BacktestWindow.setBusy(panel, false);
    }
}
