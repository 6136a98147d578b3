/*
 * Reloads one chart's indicators on a new thread, so the thread delivering the click returns at
 * once.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadIndicatorsListener implements ActionListener {
    final StockChartFrame chart;

    ReloadIndicatorsListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        new Thread(() -> {
            // Removal runs first and loading second, on the same new thread.
            this.chart.removeAllIndicators();
            this.chart.loadIndicators();
        }).start();
    }
}
