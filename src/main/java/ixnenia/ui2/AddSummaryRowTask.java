/*
 * Appends one quote row to the summary table's model and refreshes it, looking the table up
 * through PortfolioStats for each step.
 */
package ixnenia.ui2;

import ixnenia.model2.InstrumentTableModel;

class AddSummaryRowTask implements Runnable {
    final PortfolioStats stats;
    final Quote row;

    AddSummaryRowTask(PortfolioStats stats, Quote row) {
        this.stats = stats;
        this.row = row;
    }

    @Override
    public void run() {
        ((InstrumentTableModel) PortfolioStats.peekSummaryTable(stats).getModel()).getRows().add(row);
        ((InstrumentTableModel) PortfolioStats.peekSummaryTable(stats).getModel()).refresh();
    }
}
