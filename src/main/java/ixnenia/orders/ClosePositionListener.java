/*
 * Routes a click to SimulationPanel.handleClosePosition, which settles or removes the selected
 * row's entry and does nothing when no row is selected.
 */
package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClosePositionListener implements ActionListener {

	final SimulationPanel simulationPanel;

	ClosePositionListener(SimulationPanel simulationPanel) {
		this.simulationPanel = simulationPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SimulationPanel.handleClosePosition(this.simulationPanel, e);
	}
}
