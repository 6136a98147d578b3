/*
 * Fits the chart's value range to its data on each action, through the frame's autoAdjustRange.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdjustRangeListener implements ActionListener {
    final StockChartFrame chart;

    AdjustRangeListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.chart.autoAdjustRange();
    }
}
