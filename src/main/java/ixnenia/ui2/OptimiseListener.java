/*
 * Action listener that forwards every event to BacktestWindow.handleOptimise for its panel; the
 * event itself is dropped.
 */
package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptimiseListener implements ActionListener {
    final BacktestWindow panel;

    OptimiseListener(BacktestWindow panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestWindow.handleOptimise(panel);
    }
}
