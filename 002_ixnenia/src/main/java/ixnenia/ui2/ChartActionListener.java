package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartActionListener implements ActionListener {
    final BacktestPanel controller;

    ChartActionListener(BacktestPanel controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BacktestPanel.handleChartAction(controller, e);
    }
}
