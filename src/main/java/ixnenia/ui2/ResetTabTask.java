/*
 * When run, switches the window's tabbed pane back to its first tab, index 0.
 */
package ixnenia.ui2;

class ResetTabTask implements Runnable {
    final BacktestWindow panel;
    
    ResetTabTask(BacktestWindow panel) {
        this.panel = panel;
    }
    
    @Override
    public void run() {
        BacktestWindow.getTabbedPane(panel).setSelectedIndex(0);
    }
}
