/*
 * Sets up a chart's view in order: the date axis range, then a value range fitted to the data,
 * then a repaint.
 */
package ixnenia;

class FrameInitializer implements Runnable {
    final StockChartFrame chart;

    FrameInitializer(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        this.chart.setDateAxisRange();
        this.chart.autoAdjustRange();
        this.chart.repaint();
    }
}
