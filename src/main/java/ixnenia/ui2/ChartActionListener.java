package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartActionListener implements ActionListener {
    final BacktestWindow controller;

    ChartActionListener(BacktestWindow controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestWindow.handleChartAction(controller, e);
    }
}
