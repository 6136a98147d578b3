/*
 * Switches the chart's price plot to high-low bars: each action builds a new renderer through
 * StockChartFrame and sets it on the plot.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HighLowRendererListener implements ActionListener {
    final StockChartFrame chart;

    HighLowRendererListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame.getPricePlot(this.chart).setRenderer(StockChartFrame.createHighLowRenderer(this.chart));
    }
}
