package ixnenia.script;

import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;

class ClearOutputTask implements Runnable {

	final ScriptContext2 context;

	ClearOutputTask(final ScriptContext2 scriptContext2) {
		context = scriptContext2;
	}

	@Override
	public void run() {
		final JTextPane output = context.host.getOutputPane();
		if (output == null) {
			return;
		}

		context.host.getOutputPane().setStyledDocument(new DefaultStyledDocument());
	}
}
