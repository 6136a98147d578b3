/*
 * Moves the simulation on when clicked. SimulationPanel.handleNextBar calls the controller's
 * advanceDay and then queues a refresh of the positions table.
 */
package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextBarListener implements ActionListener {

	final SimulationPanel simulationPanel;

	NextBarListener(SimulationPanel simulationPanel) {
		this.simulationPanel = simulationPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SimulationPanel.handleNextBar(this.simulationPanel, e);
	}

}
