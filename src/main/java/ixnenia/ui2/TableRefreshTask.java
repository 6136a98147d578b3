package ixnenia.ui2;

import ixnenia.model2.DetailTableModel;

class TableRefreshTask implements Runnable {
    final PortfolioStats tableController;
    final SeriesSettings instrument;

    TableRefreshTask(PortfolioStats tableController, SeriesSettings instrument) {
        this.tableController = tableController;
        this.instrument = instrument;
    }

    @Override
    public void run() {
        if (PortfolioStats.peekDetailTable(tableController).getModel() instanceof DetailTableModel) {
            ((DetailTableModel) PortfolioStats.peekDetailTable(tableController).getModel()).getRows().add(instrument);
            if (PortfolioStats.peekDetailTable(tableController).getSelectionModel().isSelectionEmpty() || PortfolioStats.peekLastIndex(tableController) == PortfolioStats.peekDetailTable(tableController).getSelectedRow()) {
                ((DetailTableModel) PortfolioStats.peekDetailTable(tableController).getModel()).refresh();
            }
        }
    }
}
