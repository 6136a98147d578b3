package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimarySecondOptionListener implements ActionListener {
    final StockChartFrame chart;

    PrimarySecondOptionListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame.getPlot(this.chart).setRenderer(StockChartFrame.accessHighLowRenderer(this.chart));
    }
}
