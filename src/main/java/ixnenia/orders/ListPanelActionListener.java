package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListPanelActionListener implements ActionListener {

	final LogPanel listPanel;

	ListPanelActionListener(LogPanel LogPanel) {
		this.listPanel = LogPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LogPanel.handleAction(this.listPanel, e);
	}

}
