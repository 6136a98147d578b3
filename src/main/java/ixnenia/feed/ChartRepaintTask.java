/*
 * Runnable that may advance a dataset's chart to the next bar, reset its date-axis range and
 * auto-adjust its value range, then repaints it; any Throwable goes to ErrorReporter.
 */
package ixnenia.feed;

import ixnenia.ErrorReporter;
import ixnenia.StockChartFrame;
import ixnenia.core.Dataset;
import ixnenia.core.IStockChart;

class ChartRepaintTask implements Runnable {
    final Dataset dataset;
    final boolean value;
    final ChartController owner;

    ChartRepaintTask(ChartController owner, Dataset dataset, boolean value) {
        this.owner = owner;
        this.dataset = dataset;
        this.value = value;
    }

    @Override
    public void run() {
        // Read once so all three checks see the same value. With counter 0 and value true, a
        // one-item series moves to the next bar, sets the date range and auto-adjusts, while a
        // three-item series skips only the date range.
        int counter = AppState.counter;
        try {
            IStockChart stockChart = dataset.getStockChart();
            boolean updateRange = value;
            if (counter == 0) {
                if (updateRange) {
                    stockChart.moveToNextBar();
                }
                updateRange = dataset.getSeries().getItemCount() == 1;
            }
            if (counter == 0) {
                if (updateRange) {
                    stockChart.setDateAxisRange();
                }
                updateRange = dataset.getSeries().getItemCount() > 0;
            }
            if (updateRange) {
                // The cast requires the chart to be a StockChartFrame; otherwise
                // ClassCastException is caught below and the repaint is skipped.
                StockChartFrame chart = (StockChartFrame) stockChart;
                chart.autoAdjustRange();
            }
            stockChart.repaint();
        } catch (Throwable ex) {
            ErrorReporter.reportException(ex);
        }

    }
}
