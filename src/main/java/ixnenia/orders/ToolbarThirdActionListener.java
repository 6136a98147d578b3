package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarThirdActionListener implements ActionListener {

	final ToolbarPanel toolbarPanel;

	ToolbarThirdActionListener(ToolbarPanel toolbarPanel) {
		this.toolbarPanel = toolbarPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ToolbarPanel.handleThirdAction(this.toolbarPanel, e);
	}
}
