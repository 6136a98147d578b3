/*
 * Action listener that passes each event, along with its window, to
 * BacktestWindow.handleSettingsField.
 */
package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsFieldListener implements ActionListener {
    final BacktestWindow window;

    SettingsFieldListener(BacktestWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestWindow.handleSettingsField(window, e);
    }
}
