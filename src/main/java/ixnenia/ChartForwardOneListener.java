package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartForwardOneListener implements ActionListener {
    final StockChartFrame chart;

    ChartForwardOneListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame.shiftRange(this.chart, 2, -1);
    }
}
