/*
 * Clears all indicators of its chart on the thread that delivers the event, unlike
 * ReloadIndicatorsListener, which starts a thread.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveAllIndicatorsListener implements ActionListener {
    final StockChartFrame chart;

    RemoveAllIndicatorsListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.chart.removeAllIndicators();
    }
}
