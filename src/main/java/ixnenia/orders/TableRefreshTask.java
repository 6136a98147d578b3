package ixnenia.orders;

class TableRefreshTask implements Runnable {

	final SimulationPanel logPanel;

	TableRefreshTask(SimulationPanel logPanel) {
		this.logPanel = logPanel;
	}

	@Override
	public void run() {
		SimulationPanel.selectionHandlerOf(this.logPanel).refresh();
		this.logPanel.getTableModel().fireTableDataChanged();
	}
}
