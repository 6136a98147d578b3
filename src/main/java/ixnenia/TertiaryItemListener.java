package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TertiaryItemListener implements ActionListener {
    final StockChartFrame chart;

    TertiaryItemListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.chart.removeAllIndicators();
    }
}
