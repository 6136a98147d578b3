package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextBarListener implements ActionListener {

	final SimulationPanel logPanel;

	NextBarListener(SimulationPanel logPanel) {
		this.logPanel = logPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SimulationPanel.handleNextBar(this.logPanel, e);
	}

}
