package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnActionListener implements ActionListener {
    final BacktestPanel controller;

    ColumnActionListener(BacktestPanel controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestPanel.handleColumnAction(controller, e);
    }
}
