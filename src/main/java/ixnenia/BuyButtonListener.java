/*
 * Opens the running simulation's buy dialog for this chart's dataset; ApplicationState must hold a
 * simulation when it fires.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuyButtonListener implements ActionListener {
    final StockChartFrame chart;

    BuyButtonListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ApplicationState.getSimulation().showBuyDialog(StockChartFrame.accessDataset(this.chart));
    }
}
