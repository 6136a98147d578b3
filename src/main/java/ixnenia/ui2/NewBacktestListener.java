/*
 * Action listener that passes each event, along with its window, to BacktestWindow.handleNew.
 */
package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewBacktestListener implements ActionListener {
    final BacktestWindow window;

    NewBacktestListener(BacktestWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestWindow.handleNew(window, e);
    }
}
