/*
 * A Runnable that holds a handler, a message and a color, and prints that line through
 * ScriptHandler.printLineFor when it is run.
 */
package ixnenia.script;

import java.awt.Color;

class PrintMessageTask implements Runnable {

	final ScriptHandler context;
	final String s;
	final Color color;

	PrintMessageTask(final ScriptHandler handler, final String message, final Color theColor) {
		context = handler;
		s = message;
		color = theColor;
	}

	@Override
	public void run() {
		ScriptHandler.printLineFor(context, s, color);
	}
}
