/*
 * A Runnable that empties the host's output pane by replacing its content with a new, empty styled
 * document.
 */
package ixnenia.script;

import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;

class ClearOutputTask implements Runnable {

	final ScriptHandler context;

	ClearOutputTask(final ScriptHandler handler) {
		context = handler;
	}

	@Override
	public void run() {
		final JTextPane output = context.host.getOutputPane();
		// With no pane there is nothing to clear, so the task does nothing.
		if (output == null) {
			return;
		}

		context.host.getOutputPane().setStyledDocument(new DefaultStyledDocument());
	}
}
