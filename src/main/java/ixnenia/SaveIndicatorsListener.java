/*
 * Saves one chart's indicators by starting a new thread that calls chart.saveIndicators, one
 * thread for each click.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveIndicatorsListener implements ActionListener {
    final StockChartFrame chart;

    SaveIndicatorsListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        new Thread(this.chart::saveIndicators).start();
    }
}
