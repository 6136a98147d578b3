/*
 * Sets up an ANTLR prediction DFA for decision 8 from the static DFA8 tables in StmtTables, tied
 * to the given recognizer. Its description is built once in a static initializer.
 */
package ixnenia.script;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.DFA;

class SecondaryPredictionDfa extends DFA {

	final StmtTables tables;

	public SecondaryPredictionDfa(StmtTables tables, BaseRecognizer recognizer) {
		this.tables = tables;
		this.recognizer = recognizer;
		// This number identifies the decision in ANTLR's no-viable-alternative errors.
		decisionNumber = 8;
		eot = StmtTables.DFA8_eot;
		eof = StmtTables.DFA8_eof;
		min = StmtTables.DFA8_min;
		max = StmtTables.DFA8_max;
		accept = StmtTables.DFA8_accept;
		special = StmtTables.DFA8_special;
		transition = StmtTables.DFA8_transition;
	}

	public String getDescription() {
		return description;
	}

	private static final String description;

	static {
		// Each character is XORed with a key chosen by its index modulo 5, cycling through 119,
		// 89, 9, 7 and 30, and the result is interned.
		char[] description_ch = "".toCharArray();
		for (int i = 0; i < description_ch.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 119;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 9;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 30;
				break;
			}
			description_ch[i] ^= key;
		}

		description = new String(description_ch).intern();
	}
}
