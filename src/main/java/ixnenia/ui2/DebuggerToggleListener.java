package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DebuggerToggleListener implements ActionListener {
    final BacktestWindow controller;

    DebuggerToggleListener(BacktestWindow controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestWindow.handleDebuggerToggle(controller);
    }
}
