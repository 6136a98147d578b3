/*
 * Opens the controller's order dialog for the selected table row through
 * SimulationPanel.handleOrder and then queues a table refresh; with no row selected it does
 * nothing.
 */
package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrderButtonListener implements ActionListener {

	final SimulationPanel simulationPanel;

	OrderButtonListener(SimulationPanel simulationPanel) {
		this.simulationPanel = simulationPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SimulationPanel.handleOrder(this.simulationPanel, e);
	}
}
