package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuaternaryItemListener implements ActionListener {
    final StockChartFrame chart;

    QuaternaryItemListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.chart.autoAdjustRange();
    }
}
