package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsFieldListener implements ActionListener {
    final BacktestWindow controller;

    SettingsFieldListener(BacktestWindow controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestWindow.handleSettingsField(controller, e);
    }
}
