package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartActionListener implements ActionListener {
    final RunContext controller;

    ChartActionListener(RunContext controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RunContext.handleChartAction(controller, e);
    }
}
