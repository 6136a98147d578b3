/*
 * Action listener that hands each action event it receives to the panel's onNewScriptClicked
 * handler.
 */
package ixnenia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewScriptListener implements ActionListener {
	final ScriptEditPanel panel;
	
	NewScriptListener(ScriptEditPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.onNewScriptClicked(e);
	}

}
