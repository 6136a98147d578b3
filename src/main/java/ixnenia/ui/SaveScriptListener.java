/*
 * Hands each action event it receives, unchanged, to the save handler of the ScriptEditPanel given
 * at construction.
 */
package ixnenia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveScriptListener implements ActionListener {
	final ScriptEditPanel panel;
	
	SaveScriptListener(ScriptEditPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.onSaveClicked(e);
	}

}
