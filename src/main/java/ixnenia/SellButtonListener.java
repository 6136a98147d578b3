package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SellButtonListener implements ActionListener {
    final StockChartFrame chart;

    SellButtonListener(StockChartFrame frame) {
        chart = frame;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        ApplicationState.getSimulation().showStopOrderDialog(chart.getDataset());
    }
}
