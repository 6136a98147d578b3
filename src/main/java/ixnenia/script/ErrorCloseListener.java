/*
 * Action listener that, on each action event, has its error highlight panel close its dialog
 * through the panel's static helper.
 */
package ixnenia.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorCloseListener implements ActionListener {

	final ErrorHighlightPanel panel;

	ErrorCloseListener(final ErrorHighlightPanel highlightPanel) {
		panel = highlightPanel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		ErrorHighlightPanel.closeDialogOf(panel);
	}
}
