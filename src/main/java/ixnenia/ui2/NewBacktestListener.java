package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewBacktestListener implements ActionListener {
    final BacktestWindow controller;

    NewBacktestListener(BacktestWindow controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestWindow.handleNew(controller, e);
    }
}
