package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrderButtonListener implements ActionListener {

	final LogPanel logPanel;

	OrderButtonListener(LogPanel logPanel) {
		this.logPanel = logPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LogPanel.handleOrder(this.logPanel, e);
	}
}
