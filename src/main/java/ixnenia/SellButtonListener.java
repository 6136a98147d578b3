/*
 * Opens the stop order dialog of the simulation held in ApplicationState for this chart's dataset,
 * on the thread that delivers the click.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SellButtonListener implements ActionListener {
    final StockChartFrame chart;

    SellButtonListener(StockChartFrame frame) {
        chart = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ApplicationState.getSimulation().showStopOrderDialog(chart.getDataset());
    }
}
