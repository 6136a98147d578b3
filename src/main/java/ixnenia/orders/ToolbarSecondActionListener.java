package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarSecondActionListener implements ActionListener {

	final ToolbarPanel toolbarPanel;

	ToolbarSecondActionListener(ToolbarPanel toolbarPanel) {
		this.toolbarPanel = toolbarPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ToolbarPanel.handleSecondAction(this.toolbarPanel, e);
	}

}
