/*
 * Sets up an ANTLR prediction DFA for decision 5, binding it to a recognizer and to the static
 * transition tables in ScriptTreeEvaluator. The description string is built once in a static
 * initializer.
 */
package ixnenia.script;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.DFA;

/**
 * This class is used as a table-driven automata for prediction parsing. It is part of the internal implementation of the
 * parser.
 */
class PredictionDfa extends DFA {

	final ScriptTreeEvaluator tables;

	public PredictionDfa(ScriptTreeEvaluator tables, BaseRecognizer recognizer) {
		this.tables = tables;
		this.recognizer = recognizer;
		// ANTLR reports this decision number when prediction finds no viable alternative.
		decisionNumber = 5;
		// These assignments share the static arrays, so every instance reads the same tables.
		eot = ScriptTreeEvaluator.DFA_eot;
		eof = ScriptTreeEvaluator.DFA_eof;
		min = ScriptTreeEvaluator.DFA_min;
		max = ScriptTreeEvaluator.DFA_max;
		accept = ScriptTreeEvaluator.DFA_accept;
		special = ScriptTreeEvaluator.DFA_special;
		transition = ScriptTreeEvaluator.DFA_transition;
	}

	/**
	 * ANTLR places this text in the error it raises when prediction fails.
	 */
	public String getDescription() {
		return description;
	}

	private static final String description;

	static {
		// Each character is XORed with a key chosen by its index modulo 5, cycling through 43, 50,
		// 110, 32 and 102, and the result is interned.
		char[] description_ch = "".toCharArray();
		for (int i = 0; i < description_ch.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 102;
				break;
			}
			description_ch[i] ^= key;
		}

		description = new String(description_ch).intern();
	}
}
