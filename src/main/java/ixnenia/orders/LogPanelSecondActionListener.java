package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogPanelSecondActionListener implements ActionListener {

	final LogPanel logPanel;

	LogPanelSecondActionListener(LogPanel LogPanel) {
		this.logPanel = LogPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LogPanel.handleSecondAction(this.logPanel, e);
	}
}
