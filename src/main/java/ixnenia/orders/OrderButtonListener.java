package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrderButtonListener implements ActionListener {

	final SimulationPanel logPanel;

	OrderButtonListener(SimulationPanel logPanel) {
		this.logPanel = logPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SimulationPanel.handleOrder(this.logPanel, e);
	}
}
