package ixnenia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler implements ActionListener {
	final OptionsPanel panel;
	
	ActionHandler(OptionsPanel parent) {
		panel = parent;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		panel.onNewScriptClicked(arg0);
	}

}
