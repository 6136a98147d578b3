package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopExitOrderListener implements ActionListener {

	final LogPanel logPanel;

	StopExitOrderListener(LogPanel logPanel) {
		this.logPanel = logPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LogPanel.handleStopExitOrder(this.logPanel, e);
	}
}
