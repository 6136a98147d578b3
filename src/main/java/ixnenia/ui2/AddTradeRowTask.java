/*
 * Appends one trade row to the detail table when its model is a DetailTableModel; with any other
 * model it does nothing.
 */
package ixnenia.ui2;

import ixnenia.model2.DetailTableModel;

class AddTradeRowTask implements Runnable {
    final PortfolioStats stats;
    final SeriesSettings row;

    AddTradeRowTask(PortfolioStats stats, SeriesSettings row) {
        this.stats = stats;
        this.row = row;
    }

    @Override
    public void run() {
        if (PortfolioStats.peekDetailTable(stats).getModel() instanceof DetailTableModel) {
            ((DetailTableModel) PortfolioStats.peekDetailTable(stats).getModel()).getRows().add(row);
            // The view is refreshed only when no row is selected or the selected row equals the
            // stored last index, so the row is added to the model either way.
            if (PortfolioStats.peekDetailTable(stats).getSelectionModel().isSelectionEmpty() || PortfolioStats.peekLastIndex(stats) == PortfolioStats.peekDetailTable(stats).getSelectedRow()) {
                ((DetailTableModel) PortfolioStats.peekDetailTable(stats).getModel()).refresh();
            }
        }
    }
}
