/*
 * When run, asks the window's script editor to take keyboard focus within its window.
 */
package ixnenia.ui2;

class FocusTask implements Runnable {
    final BacktestWindow panel;
    
    FocusTask(BacktestWindow panel) {
        this.panel = panel;
    }
    
    @Override
    public void run() {
        BacktestWindow.getScriptEditor(panel).requestFocusInWindow();           
    }
    
}
