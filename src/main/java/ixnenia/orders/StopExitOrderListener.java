/*
 * Opens the controller's trade dialog for the selected simulation row through
 * SimulationPanel.handleStopExitOrder; with no row selected the click does nothing.
 */
package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopExitOrderListener implements ActionListener {

	final SimulationPanel simulationPanel;

	StopExitOrderListener(SimulationPanel simulationPanel) {
		this.simulationPanel = simulationPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SimulationPanel.handleStopExitOrder(this.simulationPanel, e);
	}
}
