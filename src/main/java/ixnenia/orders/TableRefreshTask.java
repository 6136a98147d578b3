/*
 * Runnable that refreshes the simulation panel's selection handler first, then fires a
 * data-changed event on its table model.
 */
package ixnenia.orders;

class TableRefreshTask implements Runnable {

	final SimulationPanel simulationPanel;

	TableRefreshTask(SimulationPanel simulationPanel) {
		this.simulationPanel = simulationPanel;
	}

	@Override
	public void run() {
		SimulationPanel.selectionHandlerOf(this.simulationPanel).refresh();
		this.simulationPanel.getTableModel().fireTableDataChanged();
	}
}
