package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarFirstActionListener implements ActionListener {

	final ToolbarPanel toolbarPanel;

	ToolbarFirstActionListener(ToolbarPanel toolbarPanel) {
		this.toolbarPanel = toolbarPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ToolbarPanel.handleFirstAction(this.toolbarPanel);
	}
}
