/*
 * Action listener that forwards every event to BacktestWindow.handleRunAll for its panel; the
 * event itself is dropped.
 */
package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunAllListener implements ActionListener {
    final BacktestWindow panel;

    RunAllListener(BacktestWindow panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestWindow.handleRunAll(panel);
    }
}
