package ixnenia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionHandler implements ActionListener {
	final ScriptEditPanel panel;
	
	ReloadActionHandler(ScriptEditPanel parent) {
		panel = parent;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		panel.onSaveClicked(arg0);
	}

}
