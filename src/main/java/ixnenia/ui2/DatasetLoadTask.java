/*
 * Opens, in the main application, the portfolio dataset that matches a given dataset's symbol,
 * stock id and interval in seconds. It then applies the benchmark handler to the main chart and
 * narrows that chart to a date range. Any failure, of any type, is reported rather than thrown to
 * the running thread.
 */
package ixnenia.ui2;

import java.util.Date;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.core.Dataset;

class DatasetLoadTask implements Runnable {
    final TableSelectionHandler selectionHandler;
    final Dataset dataset;
    final Date startDate;
    final Date endDate;

    DatasetLoadTask(TableSelectionHandler selectionHandler, Dataset dataset, Date startDate, Date endDate) {
        this.selectionHandler = selectionHandler;
        this.dataset = dataset;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void run() {
        try {
            // All steps run under the stats object's monitor, so other code synchronizing on it
            // sees the lookup, chart update and range change as one unit.
            synchronized (selectionHandler.stats) {
                Dataset newSet = PortfolioStats.peekPortfolio(selectionHandler.stats).getDataset(dataset.getSymbol(), dataset.getStockId(), dataset.getInterval().getSeconds());
                ApplicationState.getMainApp().openDataset(newSet, null, true, false);

                PortfolioStats.peekBenchmark(selectionHandler.stats).handle(ApplicationState.getMainApp().getChart());
                ApplicationState.getMainApp().getChart().setRange(startDate, endDate, true);
            }
        } catch (Throwable e) {
            ErrorReporter.reportException(e);
        }
    }
}
