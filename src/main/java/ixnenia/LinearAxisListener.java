/*
 * The linear scale choice of a chart: a new number axis from StockChartFrame is stored in the
 * frame and becomes the price plot's range axis.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * switches the range axis and auto-adjusts the range
 */
class LinearAxisListener implements ActionListener {

    final StockChartFrame chart;

    LinearAxisListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        StockChartFrame.setValueAxis(chart, StockChartFrame.createNumberAxis(chart));
        StockChartFrame.getPricePlot(chart).setRangeAxis(StockChartFrame.getValueAxis(chart));
        // This runs after the swap, so the new axis is the one fitted to the data.
        chart.autoAdjustRange();
    }
}
