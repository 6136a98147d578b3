package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * switches the range axis and auto-adjusts the range
 */
class ChartAutoRangeAltListener implements ActionListener {

    final StockChartFrame chart;

    ChartAutoRangeAltListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        StockChartFrame.applyRange(chart, StockChartFrame.getAlternateRange(chart));
        StockChartFrame.getPlot(chart).setRangeAxis(StockChartFrame.getRangeAxis(chart));
        chart.autoAdjustRange();
    }
}
