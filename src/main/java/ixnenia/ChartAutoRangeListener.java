package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * switches the range axis and auto-adjusts the range
 */
class ChartAutoRangeListener implements ActionListener {

    final StockChartFrame chart;

    ChartAutoRangeListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        StockChartFrame.applyRange(chart, StockChartFrame.getAutoRange(chart));
        StockChartFrame.getPlot(chart).setRangeAxis(StockChartFrame.getRangeAxis(chart));
        chart.autoAdjustRange();
    }
}
