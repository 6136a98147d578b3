/*
 * Runnable that refits the chart's ranges via StockChartFrame.fitRanges; an exception is reported
 * through ErrorReporter only when the chart is not busy, and dropped otherwise.
 */
package ixnenia;

class ChartUpdateTask implements Runnable {

    final StockChartFrame chart;

    ChartUpdateTask(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        try {
            StockChartFrame.fitRanges(chart);
        } catch (final Exception e) {
            if (!StockChartFrame.isBusy(chart)) {
                ErrorReporter.reportException(e);
            }
        }
    }
}
