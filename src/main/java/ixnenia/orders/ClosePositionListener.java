package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClosePositionListener implements ActionListener {

	final LogPanel logPanel;

	ClosePositionListener(LogPanel logPanel) {
		this.logPanel = logPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LogPanel.handleClosePosition(this.logPanel, e);
	}
}
