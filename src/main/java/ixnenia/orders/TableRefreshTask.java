package ixnenia.orders;

class TableRefreshTask implements Runnable {

	final LogPanel logPanel;

	TableRefreshTask(LogPanel LogPanel) {
		this.logPanel = LogPanel;
	}

	@Override
	public void run() {
		LogPanel.selectionHandlerOf(this.logPanel).refresh();
		this.logPanel.getTableModel().fireTableDataChanged();
	}
}
