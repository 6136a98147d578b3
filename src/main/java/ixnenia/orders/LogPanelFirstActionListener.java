package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogPanelFirstActionListener implements ActionListener {

	final LogPanel logPanel;

	LogPanelFirstActionListener(LogPanel LogPanel) {
		this.logPanel = LogPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LogPanel.handleFirstAction(this.logPanel, e);
	}
}
