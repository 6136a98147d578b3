/*
 * Switches the chart's price plot to a line: each action builds a new renderer through
 * StockChartFrame and sets it on the plot.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LineRendererListener implements ActionListener {
    final StockChartFrame chart;

    LineRendererListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame.getPricePlot(this.chart).setRenderer(StockChartFrame.createLineRenderer(this.chart));
    }
}
