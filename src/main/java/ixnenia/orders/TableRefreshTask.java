package ixnenia.orders;

class TableRefreshTask implements Runnable {

	final LogPanel logPanel;

	TableRefreshTask(LogPanel logPanel) {
		this.logPanel = logPanel;
	}

	@Override
	public void run() {
		LogPanel.selectionHandlerOf(this.logPanel).refresh();
		this.logPanel.getTableModel().fireTableDataChanged();
	}
}
