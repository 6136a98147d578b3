package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionItemListener implements ActionListener {
    final StockChartFrame chart;

    SecondActionItemListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame.shiftRange(this.chart, 2, -3);
    }
}
