package ixnenia.ui4;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXFormattedTextField;

/** Auto-select text when keyboard focus is gained. */
final class SelectAllFocusListener implements FocusListener {
	final JXFormattedTextField field;

	SelectAllFocusListener(JXFormattedTextField field) {
		this.field = field;
	}

	@Override
	public void focusGained(final FocusEvent e) {
		// Select later on the event dispatch thread
		SwingUtilities.invokeLater(new SelectAllTask(this));
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

}
