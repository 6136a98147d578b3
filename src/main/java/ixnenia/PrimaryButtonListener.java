package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryButtonListener implements ActionListener {
    final StockChartFrame chart;

    PrimaryButtonListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ApplicationState.getProgressMonitor().showBuyDialog(StockChartFrame.accessDataset(this.chart));
    }
}
