package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionEventListener implements ActionListener {
    final BacktestPanel controller;

    ActionEventListener(BacktestPanel controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestPanel.handleActionEvent(controller, e);
    }
}
