package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    final BacktestWindow controller;

    RefreshActionListener(BacktestWindow controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestWindow.handleRefresh(controller);
    }
}
