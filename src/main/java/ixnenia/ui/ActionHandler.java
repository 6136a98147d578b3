package ixnenia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler implements ActionListener {
	final ScriptEditPanel panel;
	
	ActionHandler(ScriptEditPanel parent) {
		panel = parent;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		panel.onNewScriptClicked(arg0);
	}

}
