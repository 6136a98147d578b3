package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogPanelThirdActionListener implements ActionListener {

	final LogPanel logPanel;

	LogPanelThirdActionListener(LogPanel LogPanel) {
		this.logPanel = LogPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LogPanel.handleThirdAction(this.logPanel, e);
	}
}
