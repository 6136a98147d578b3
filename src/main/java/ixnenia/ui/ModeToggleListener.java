/*
 * Item listener that passes each item event it receives to the panel's onModeChanged.
 */
package ixnenia.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ModeToggleListener implements ItemListener {
	final ScriptEditPanel panel;
	
	ModeToggleListener(ScriptEditPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		panel.onModeChanged(e);
	}

}
