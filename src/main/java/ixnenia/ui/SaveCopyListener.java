/*
 * Hands each action event it receives, unchanged, to the save-copy handler of the ScriptEditPanel
 * given at construction.
 */
package ixnenia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveCopyListener implements ActionListener {
	final ScriptEditPanel panel;
	
	SaveCopyListener(ScriptEditPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.onSaveCopyClicked(e);
	}

}
