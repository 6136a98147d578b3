package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopExitOrderListener implements ActionListener {

	final SimulationPanel logPanel;

	StopExitOrderListener(SimulationPanel logPanel) {
		this.logPanel = logPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SimulationPanel.handleStopExitOrder(this.logPanel, e);
	}
}
