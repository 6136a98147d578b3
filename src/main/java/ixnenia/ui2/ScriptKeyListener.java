/*
 * Queues a ScriptChangeTask on the Swing event thread after each typed key while a backtest is
 * selected. invokeLater defers it until the current key event has been dispatched.
 */
package ixnenia.ui2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class ScriptKeyListener extends KeyAdapter {
   final BacktestWindow panel;
    
    ScriptKeyListener(BacktestWindow panel) {
        this.panel = panel;
    }
    
    @Override
    public void keyTyped(KeyEvent evt) {
        if (panel.selectedBacktest != null) {
            SwingUtilities.invokeLater(new ScriptChangeTask(this));
        }
    }
}
