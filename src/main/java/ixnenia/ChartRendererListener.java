package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartRendererListener implements ActionListener {
    final StockChartFrame chart;

    ChartRendererListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame.getPlot(this.chart).setRenderer(StockChartFrame.createCandlestickRenderer(this.chart));
    }
}
