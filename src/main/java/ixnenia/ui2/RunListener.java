/*
 * Action listener that forwards every event to BacktestWindow.handleRun for its panel; the event
 * is dropped.
 */
package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunListener implements ActionListener {
    final BacktestWindow panel;

    RunListener(BacktestWindow panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestWindow.handleRun(panel);
    }
}
