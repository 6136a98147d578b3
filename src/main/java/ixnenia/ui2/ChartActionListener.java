/*
 * Forwards every action event to the static BacktestWindow.handleChartAction, together with the
 * window this listener was built for.
 */
package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartActionListener implements ActionListener {
    final BacktestWindow window;

    ChartActionListener(BacktestWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestWindow.handleChartAction(window, e);
    }
}
