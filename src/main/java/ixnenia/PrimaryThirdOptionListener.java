package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryThirdOptionListener implements ActionListener {
    final StockChartFrame chart;

    PrimaryThirdOptionListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame.getPlot(this.chart).setRenderer(StockChartFrame.accessLineRenderer(this.chart));
    }
}
