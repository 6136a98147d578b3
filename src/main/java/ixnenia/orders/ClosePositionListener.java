package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClosePositionListener implements ActionListener {

	final SimulationPanel logPanel;

	ClosePositionListener(SimulationPanel logPanel) {
		this.logPanel = logPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SimulationPanel.handleClosePosition(this.logPanel, e);
	}
}
