/*
 * Runnable that may advance the dataset's chart to the next bar and reset its date-axis range,
 * passing any failure to ErrorReporter instead of throwing.
 */
package ixnenia.feed;

import ixnenia.ErrorReporter;
import ixnenia.core.Dataset;
import ixnenia.core.IStockChart;

class ChartRangeUpdater implements Runnable {
    final Dataset dataset;
    final boolean value;
    final ChartController owner;

    ChartRangeUpdater(ChartController owner, Dataset dataset, boolean value) {
        this.owner = owner;
        this.dataset = dataset;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            IStockChart stockChart = dataset.getStockChart();
            boolean updateRange = value;
            // When AppState.counter is 0, the constructor flag only decides the bar advance, and
            // the range reset happens just for a series holding exactly one item; otherwise the
            // flag alone decides the reset.
            if (AppState.counter == 0) {
                if (updateRange) {
                    stockChart.moveToNextBar();
                }
                updateRange = dataset.getSeries().getItemCount() == 1;
            }
            if (updateRange) {
                stockChart.setDateAxisRange();
            }
        } catch (Throwable ex) {
            ErrorReporter.reportException(ex);
        }
    }
}
