package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowLastSixMonthsListener implements ActionListener {
    final StockChartFrame chart;

    ShowLastSixMonthsListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame.showLastPeriod(this.chart, 2, -6);
    }
}
