package ixnenia.script;

import java.awt.Color;

class PrintMessageTask implements Runnable {

	final ScriptContext2 context;
	final String s;
	final Color color;

	PrintMessageTask(final ScriptContext2 scriptContext2, final String message, final Color theColor) {
		context = scriptContext2;
		s = message;
		color = theColor;
	}

	@Override
	public void run() {
		ScriptContext2.printLineFor(context, s, color);
	}
}
