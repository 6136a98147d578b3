package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    final BacktestPanel controller;

    RefreshActionListener(BacktestPanel controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestPanel.handleRefresh(controller);
    }
}
