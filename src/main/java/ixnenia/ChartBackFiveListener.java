package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartBackFiveListener implements ActionListener {
    final StockChartFrame chart;

    ChartBackFiveListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame.shiftRange(this.chart, 1, -5);
    }
}
