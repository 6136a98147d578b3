package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdActionItemListener implements ActionListener {
    final StockChartFrame chart;

    ThirdActionItemListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame.shiftRange(this.chart, 2, -6);
    }
}
