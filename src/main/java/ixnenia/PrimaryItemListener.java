package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryItemListener implements ActionListener {
    final StockChartFrame chart;

    PrimaryItemListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        new Thread(this.chart::saveIndicators).start();
    }
}
