/*
 * Action listener that forwards every event to BacktestWindow.handleSave for its panel; the event
 * is dropped.
 */
package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener {
    final BacktestWindow panel;

    SaveListener(BacktestWindow panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestWindow.handleSave(panel);
    }
}
