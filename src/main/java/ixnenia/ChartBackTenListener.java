package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartBackTenListener implements ActionListener {
    final StockChartFrame chart;

    ChartBackTenListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame.shiftRange(this.chart, 1, -10);
    }
}
