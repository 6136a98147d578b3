package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListPanelActionListener implements ActionListener {

	final ListPanel listPanel;

	ListPanelActionListener(ListPanel ListPanel) {
		this.listPanel = ListPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ListPanel.handleAction(this.listPanel, e);
	}

}
