package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextBarListener implements ActionListener {

	final LogPanel logPanel;

	NextBarListener(LogPanel logPanel) {
		this.logPanel = logPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LogPanel.handleNextBar(this.logPanel, e);
	}

}
