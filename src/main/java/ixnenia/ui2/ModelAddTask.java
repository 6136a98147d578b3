package ixnenia.ui2;

import ixnenia.model2.InstrumentTableModel;

class ModelAddTask implements Runnable {
    final PortfolioStats tableController;
    final Quote instrument;

    ModelAddTask(PortfolioStats tableController, Quote instrument) {
        this.tableController = tableController;
        this.instrument = instrument;
    }

    @Override
    public void run() {
        ((InstrumentTableModel) PortfolioStats.peekSummaryTable(tableController).getModel()).getRows().add(instrument);
        ((InstrumentTableModel) PortfolioStats.peekSummaryTable(tableController).getModel()).refresh();
    }
}
