package ixnenia.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleHandler implements ItemListener {
	final ScriptEditPanel panel;
	
	ToggleHandler(ScriptEditPanel parent) {
		panel = parent;
	}

	@Override
	public void itemStateChanged(ItemEvent arg0) {
		panel.onModeChanged(arg0);
	}

}
