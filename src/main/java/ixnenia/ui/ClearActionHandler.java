package ixnenia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionHandler implements ActionListener {
	final ScriptEditPanel panel;
	
	ClearActionHandler(ScriptEditPanel parent) {
		panel = parent;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		panel.onSaveCopyClicked(arg0);
	}

}
