/*
 * Action listener that forwards every event to BacktestWindow.handleDebuggerToggle for its window;
 * the event itself is not passed on.
 */
package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DebuggerToggleListener implements ActionListener {
    final BacktestWindow window;

    DebuggerToggleListener(BacktestWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestWindow.handleDebuggerToggle(window);
    }
}
