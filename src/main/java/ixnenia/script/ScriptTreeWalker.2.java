/*
 * ANTLR 3 tree parser that walks a script's syntax tree only to drive a ScriptHandler. It declares
 * variables, opens and closes scopes and call frames, checks names, and checks that an invocation
 * passes as many terms as the called function has items; it computes no values. script() resets
 * the handler, walks the children of node 25, then those of node 24, then one invocation.
 * assignment() brackets its body between callFunction and popFrame, and statement() between
 * pushScope and popScope. The ScriptContext given to setContext supplies the handler and error
 * reporting, so it must be set before script(); each rule catches RecognitionException, reports it
 * and recovers.
 */
package ixnenia.script;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.DFA;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;

public class ScriptTreeWalker extends TreeParser {

	public ScriptTreeWalker(TreeNodeStream input) {
		this(input, new RecognizerSharedState());

	}

	public ScriptTreeWalker(TreeNodeStream input, RecognizerSharedState state) {
		super(input, state);
	}

	/**
	 * Display names indexed by token type 0 to 94, filled by the static block and handed to ANTLR
	 * through getTokenNames for its error messages.
	 */
	public static final String[] tokenNames;
	public static final int EOF = -1;
	public static final int TOKEN_59 = 59;
	public static final int TOKEN_60 = 60;
	public static final int TOKEN_61 = 61;
	public static final int TOKEN_62 = 62;
	public static final int TOKEN_63 = 63;
	public static final int TOKEN_64 = 64;
	public static final int TOKEN_65 = 65;
	public static final int TOKEN_66 = 66;
	public static final int TOKEN_67 = 67;
	public static final int TOKEN_68 = 68;
	public static final int TOKEN_69 = 69;
	public static final int TOKEN_70 = 70;
	public static final int TOKEN_71 = 71;
	public static final int TOKEN_72 = 72;
	public static final int TOKEN_73 = 73;
	public static final int TOKEN_74 = 74;
	public static final int TOKEN_75 = 75;
	public static final int TOKEN_76 = 76;
	public static final int TOKEN_77 = 77;
	public static final int TOKEN_78 = 78;
	public static final int TOKEN_79 = 79;
	public static final int TOKEN_80 = 80;
	public static final int TOKEN_81 = 81;
	public static final int TOKEN_82 = 82;
	public static final int TOKEN_83 = 83;
	public static final int TOKEN_84 = 84;
	public static final int TOKEN_85 = 85;
	public static final int TOKEN_86 = 86;
	public static final int TOKEN_87 = 87;
	public static final int TOKEN_88 = 88;
	public static final int TOKEN_89 = 89;
	public static final int TOKEN_90 = 90;
	public static final int TOKEN_91 = 91;
	public static final int TOKEN_92 = 92;
	public static final int TOKEN_93 = 93;
	public static final int TOKEN_94 = 94;
	public static final int TOKEN_4 = 4;
	public static final int TOKEN_5 = 5;
	public static final int TOKEN_6 = 6;
	public static final int TOKEN_7 = 7;
	public static final int TOKEN_8 = 8;
	public static final int TOKEN_9 = 9;
	public static final int TOKEN_10 = 10;
	public static final int TOKEN_11 = 11;
	public static final int TOKEN_12 = 12;
	public static final int TOKEN_13 = 13;
	public static final int TOKEN_14 = 14;
	public static final int TOKEN_15 = 15;
	public static final int TOKEN_16 = 16;
	public static final int TOKEN_17 = 17;
	public static final int TOKEN_18 = 18;
	public static final int TOKEN_19 = 19;
	public static final int TOKEN_20 = 20;
	public static final int TOKEN_21 = 21;
	public static final int TOKEN_22 = 22;
	public static final int TOKEN_23 = 23;
	public static final int TOKEN_24 = 24;
	public static final int TOKEN_25 = 25;
	public static final int TOKEN_26 = 26;
	public static final int TOKEN_27 = 27;
	public static final int TOKEN_28 = 28;
	public static final int TOKEN_29 = 29;
	public static final int TOKEN_30 = 30;
	public static final int TOKEN_31 = 31;
	public static final int TOKEN_32 = 32;
	public static final int TOKEN_33 = 33;
	public static final int TOKEN_34 = 34;
	public static final int TOKEN_35 = 35;
	public static final int TOKEN_36 = 36;
	public static final int TOKEN_37 = 37;
	public static final int TOKEN_38 = 38;
	public static final int TOKEN_39 = 39;
	public static final int TOKEN_40 = 40;
	public static final int TOKEN_41 = 41;
	public static final int TOKEN_42 = 42;
	public static final int TOKEN_43 = 43;
	public static final int TOKEN_44 = 44;
	public static final int TOKEN_45 = 45;
	public static final int TOKEN_46 = 46;
	public static final int TOKEN_47 = 47;
	public static final int TOKEN_48 = 48;
	public static final int TOKEN_49 = 49;
	public static final int TOKEN_50 = 50;
	public static final int TOKEN_51 = 51;
	public static final int TOKEN_52 = 52;
	public static final int TOKEN_53 = 53;
	public static final int TOKEN_54 = 54;
	public static final int TOKEN_55 = 55;
	public static final int TOKEN_56 = 56;
	public static final int TOKEN_57 = 57;
	public static final int TOKEN_58 = 58;

	/**
	 * Packed tables for the DFA that term() uses to choose an alternative; the static block
	 * unpacks the String forms into the arrays below.
	 */
	static final String DFA10_eofS;
	static final String DFA10_eotS;
	static final String DFA10_minS;
	static final String DFA10_maxS;
	static final String DFA10_acceptS;
	static final String DFA10_specialS;
	static final String[] DFA10_transitionS;
	static final short[] DFA10_eot;
	static final short[] DFA10_eof;
	static final char[] DFA10_min;
	static final char[] DFA10_max;
	static final short[] DFA10_accept;
	static final short[] DFA10_special;
	static final short[][] DFA10_transition;

	/**
	 * Two fixed texts: index 0 starts the argument-count report in invocation(), and index 1 is
	 * returned as the grammar file name.
	 */
	private static final String[] TEXTS;

	// Token names, messages and DFA tables are stored encoded and decoded on class load
	static {
		// Each text passes through decode(String) and then decode(char[]); both steps are needed
		// to get back the plain text.
		DFA10_eotS = decode(decode(""));
		DFA10_maxS = decode(decode(""));
		DFA10_specialS = decode(decode(""));
		DFA10_acceptS = decode(decode(""));
		DFA10_eofS = decode(decode(""));
		DFA10_minS = decode(decode(""));

		String[] texts = new String[2];
		texts[0] = decode(decode(""));
		texts[1] = decode(decode(""));
		TEXTS = texts;

		// One name per token type; the size of 95 is one more than the highest type, 94.
		String[] names = new String[95];
		for (int index = 0; index < names.length; index++) {
			names[index] = decode(decode(""));
		}
		tokenNames = names;

		// One packed transition row per DFA state; the loop below makes one row of
		// DFA10_transition per entry, so this length is the state count.
		String[] transitions = new String[26];
		transitions[0] = decode(decode(""));
		for (int index = 1; index <= 21; index++) {
			transitions[index] = "";
		}
		transitions[22] = decode(decode(""));
		transitions[23] = decode(decode(""));
		transitions[24] = "";
		transitions[25] = "";
		DFA10_transitionS = transitions;

		// DFA.unpackEncodedString expands ANTLR's run-length format, in which each pair of chars
		// gives a repeat count and a value; the ToUnsignedChars form is used for the min and max
		// token bounds.
		DFA10_eot = DFA.unpackEncodedString(DFA10_eotS);
		DFA10_eof = DFA.unpackEncodedString(DFA10_eotS);
		DFA10_min = DFA.unpackEncodedStringToUnsignedChars(DFA10_minS);
		DFA10_max = DFA.unpackEncodedStringToUnsignedChars(DFA10_maxS);
		DFA10_accept = DFA.unpackEncodedString(DFA10_acceptS);
		DFA10_special = DFA.unpackEncodedString(DFA10_specialS);
		int numStates = DFA10_transitionS.length;
		DFA10_transition = new short[numStates][];
		for (int i = 0; i < numStates; i++) {
			DFA10_transition[i] = DFA.unpackEncodedString(DFA10_transitionS[i]);
		}
	}

	/**
	 * ANTLR uses this array to turn token types into readable names in error reports.
	 */
	public String[] getTokenNames() {
		return tokenNames;
	}

	public String getGrammarFileName() {
		return TEXTS[1];
	}

	/**
	 * Supplies handler and reportError to every rule; it is null until setContext, and script()
	 * reads it first, so it must be set before walking.
	 */
	ScriptContext treeInput;

	/**
	 * Prediction object that term() asks which of its 23 alternatives fits the upcoming nodes;
	 * there is one per walker.
	 */
	protected TermDFA dfa10 = new TermDFA(this, this);

	public ScriptContext getContext() {
		return treeInput;
	}

	public void setContext(ScriptContext context) {
		this.treeInput = context;
	}

	/**
	 * Entry rule for the whole tree; on a mismatch it reports and recovers instead of throwing.
	 */
	public final void script() throws RecognitionException {
		// Resetting first keeps globals and scopes from an earlier walk out of this one; declared
		// functions survive.
		treeInput.handler.reset();
		
		try {
			{
				// The root must have type 9; matching DOWN enters a node's children and UP leaves
				// them.
				match(input, 9, FOLLOW_TICK_BEGIN_in_script64);
				match(input, Token.DOWN, null);
				match(
						input,
						25,
						FOLLOW_TICK_STATEMENTS_in_script66);
				// The child list is optional: a childless node 25 is followed directly by its next
				// sibling, not by DOWN.
				if ((input.LA(1) == Token.DOWN)) {
					match(input, Token.DOWN, null);
					loop1: while (true) {
						int alt1 = 2;
						int LA1_0 = input.LA(1);
						// Types 11 and 12 are the two forms statements() accepts; any other type
						// ends the loop and must then be UP.
						if ((LA1_0 >= 11 && LA1_0 <= 12)) {
							alt1 = 1;
						}

						switch (alt1) {
							case 1:
							{
								pushFollow(FOLLOW_statements_in_script76);
								statements();

								// Pops the follow set that pushFollow pushed for ANTLR's error
								// recovery; each pushFollow needs exactly one pop after the rule
								// returns.
								state._fsp--;
							}
								break;
							default:
								break loop1;
						}
					}
					match(input, Token.UP, null);
				}
				match(
						input,
						24,
						FOLLOW_TICK_TREND_in_script73);
				if ((input.LA(1) == Token.DOWN)) {
					match(input, Token.DOWN, null);
					loop2: while (true) {
						int alt2 = 2;
						int LA2_0 = input.LA(1);
						// Only type 10 starts an assignment, so any other type ends this list.
						if ((LA2_0 == 10)) {
							alt2 = 1;
						}

						switch (alt2) {
							case 1:
							{
								pushFollow(FOLLOW_assignment_in_script76);
								assignment();

								state._fsp--;
							}
								break;
							default:
								break loop2;
						}
					}
					match(input, Token.UP, null);
				}
				// Exactly one invocation must follow; then the root closes and the stream must be
				// at EOF.
				pushFollow(FOLLOW_invocation_in_script81);
				invocation();
				state._fsp--;
				match(input, Token.UP, null);
				match(input, Token.EOF, FOLLOW_EOF_in_script85);
			}

		} catch (RecognitionException re) {
			// After reporting, recover resynchronises the stream and the method returns normally.
			reportError(re);
			recover(input, re);
		}
		return;
	}

	/**
	 * Handles one declaration node. Type 11 holds an identifier, which gets a false boolean if the
	 * name is not yet visible. Type 12 holds an identifier and a number, which are declared
	 * together through declareVariable.
	 */
	public final void statements() throws RecognitionException {
		CommonTree IDENT1 = null;
		CommonTree IDENT3 = null;
		CommonTree IDENT4 = null;

		try {
			int alt3 = 2;
			int LA3_0 = input.LA(1);
			if ((LA3_0 == 11)) {
				alt3 = 1;
			} else if ((LA3_0 == 12)) {
				alt3 = 2;
			} else {
				// Any type other than 11 or 12 raises NoViableAltException for decision 4, which
				// the catch below reports.
				NoViableAltException nvae = new NoViableAltException("", 4, 0,
						input);
				throw nvae;
			}

			switch (alt3) {
				case 1:
				{
					match(input, 11, FOLLOW_FRAME_ASSIGN_in_statements99);
					match(input, Token.DOWN, null);
					IDENT1 = (CommonTree) match(
							input,
							37, FOLLOW_IDENT_in_statements101);
					match(input, Token.UP, null);
					
					treeInput.handler.declareDefault(IDENT1 == null ? null : IDENT1
							.getText());
				}
					break;
				case 2:
				{
					match(
							input,
							12,
							FOLLOW_META_DEFAULT_in_statements110);
					match(input, Token.DOWN, null);
					IDENT3 = (CommonTree) match(
							input,
							37, FOLLOW_IDENT_in_statements112);
					IDENT4 = (CommonTree) match(
							input,
							38,
							FOLLOW_NUMBER_in_statements114);
					match(input, Token.UP, null);
					
					// The number's text must be a plain integer: a text such as 2.5 makes
					// Integer.parseInt throw NumberFormatException, which is not a
					// RecognitionException and so is not caught below.
					treeInput.handler.declareVariable(IDENT3 == null ? null : IDENT3
							.getText(), Integer.parseInt(IDENT4 == null ? null
							: IDENT4.getText()));
				}
					break;
			}
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	/**
	 * Walks a node of type 15, whose first child is node 25 holding declaration nodes and whose
	 * second is node 27 holding expressions.
	 */
	public final void statement() throws RecognitionException {

		// The scope is pushed before any child is matched, so declarations made inside this node
		// stay in a scope that popScope discards afterwards.
		treeInput.handler.pushScope();
		
		try {
			{
				match(input, 15, FOLLOW_TICK_IF_in_statement128);
				match(input, Token.DOWN, null);
				match(input, 25, FOLLOW_TICK_THEN_in_statement131);
				if ((input.LA(1) == Token.DOWN)) {
					match(input, Token.DOWN, null);
					loop4: while (true) {
						int alt4 = 2;
						int LA4_0 = input.LA(1);
						if ((LA4_0 >= 11 && LA4_0 <= 12)) {
							alt4 = 1;
						}

						switch (alt4) {
							case 1:
							{
								pushFollow(FOLLOW_statements_in_statement133);
								statements();

								state._fsp--;
							}
								break;
							default:
								break loop4;
						}
					}
					match(input, Token.UP, null);
				}
				match(input, 27, FOLLOW_TICK_ELSE_in_statement138);
				if ((input.LA(1) == Token.DOWN)) {
					match(input, Token.DOWN, null);
					loop5: while (true) {
						int alt5 = 2;
						int LA5_0 = input.LA(1);
						// This start set is the union of the types expression() dispatches on, so
						// the two must change together, or an expression would end this loop early
						// or fail inside expression().
						if (((LA5_0 >= 6 && LA5_0 <= 8) || LA5_0 == 15
								|| LA5_0 == 17 || (LA5_0 >= 20 && LA5_0 <= 23)
								|| (LA5_0 >= 28 && LA5_0 <= 29)
								|| (LA5_0 >= 39 && LA5_0 <= 45)
								|| (LA5_0 >= 72 && LA5_0 <= 86))) {
							alt5 = 1;
						}

						switch (alt5) {
							case 1:
							{
								pushFollow(FOLLOW_expression_in_statement140);
								expression();

								state._fsp--;
							}
								break;
							default:
								break loop5;
						}
					}
					match(input, Token.UP, null);
				}
				match(input, Token.UP, null);
			}
			treeInput.handler.popScope();

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	/**
	 * Walks a type 10 node: an identifier, node 26 whose children are skipped, then a body walked
	 * as a statement inside the frame that callFunction opens.
	 */
	public final void assignment() throws RecognitionException {
		CommonTree IDENT5 = null;

		try {
			{
				match(input, 10, FOLLOW_TICK_ASSIGN_in_assignment162);
				match(input, Token.DOWN, null);
				IDENT5 = (CommonTree) match(
						input,
						37, FOLLOW_IDENT_in_assignment164);
				match(input, 26, FOLLOW_26_in_assignment);
				if ((input.LA(1) == Token.DOWN)) {
					match(input, Token.DOWN, null);
					// skip whatever the subtree holds
					loop6: while (true) {
						int alt6 = 2;
						int LA6_0 = input.LA(1);
						// Any real token type, 4 to 94, is consumed by matchAny without any
						// action; UP (type 3) or any other type ends the loop.
						if ((LA6_0 >= 4 && LA6_0 <= 94)) {
							alt6 = 1;
						}

						else if ((LA6_0 == 3)) {
							alt6 = 2;
						}

						switch (alt6) {
							case 1:
							{
								matchAny(input);
							}
								break;
							default:
								break loop6;
						}
					}
					match(input, Token.UP, null);
				}
				// callFunction must run before the body walk: it pushes a new frame and declares
				// the parameters there, so names in the body resolve against them. The name must
				// already be declared with declareFunction, because callFunction reads the items
				// of what getFunction returns.
				treeInput.handler.callFunction((IDENT5 == null ? null
						: IDENT5.getText()));
				pushFollow(FOLLOW_statement_in_assignment169);
				statement();
				state._fsp--;
				// Restores the caller's scope stack; this happens only after the whole body has
				// been walked.
				treeInput.handler.popFrame();
				match(input, Token.UP, null);
			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	/**
	 * Chooses one of ten forms from the type of the next node alone, so no DFA is needed here,
	 * unlike in term().
	 */
	public final void expression() throws RecognitionException {
		CommonTree IDENT7 = null;

		try {
			int alt8 = 10;
			// Types 6, 7, 17, 20 to 23, 28, 29 and 72 to 86 start a term; 39 to 45 each have their
			// own form; 15 is a nested block; 8 is a leaf.
			switch (input.LA(1)) {
				case 6:
				case 7:
				case 17:
				case 20:
				case 21:
				case 22:
				case 23:
				case 28:
				case 29:
				case 72:
				case 73:
				case 74:
				case 75:
				case 76:
				case 77:
				case 78:
				case 79:
				case 80:
				case 81:
				case 82:
				case 83:
				case 84:
				case 85:
				case 86:
				{
					alt8 = 1;
				}
					break;
				case 39:
				{
					alt8 = 2;
				}
					break;
				case 40:
				{
					alt8 = 3;
				}
					break;
				case 41:
				{
					alt8 = 4;
				}
					break;
				case 42:
				{
					alt8 = 5;
				}
					break;
				case 43:
				{
					alt8 = 6;
				}
					break;
				case 45:
				{
					alt8 = 7;
				}
					break;
				case 44:
				{
					alt8 = 8;
				}
					break;
				case 15:
				{
					alt8 = 9;
				}
					break;
				case 8:
				{
					alt8 = 10;
				}
					break;
				default:
					// Any other type raises NoViableAltException for decision 7, which the catch
					// below reports.
					NoViableAltException nvae = new NoViableAltException("",
							7, 0, input);
					throw nvae;
			}
			switch (alt8) {
				case 1:
				{
					pushFollow(FOLLOW_term_in_expression212);
					term();

					state._fsp--;

				}
					break;
				case 2:
				{
					// Types 39 and 41 each wrap exactly one term.
					match(input, 39, FOLLOW_39_in_expression_1);
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_expression_2);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 3:
				{
					match(input, 40, FOLLOW_40_in_expression_3);
					match(input, Token.DOWN, null);
					IDENT7 = (CommonTree) match(
							input,
							37,
							FOLLOW_IDENT_in_expression_4);
					match(input, Token.UP, null);

					// Type 40 wraps a bare identifier, which is only checked through the handler.
					treeInput.handler.ensureVariable(IDENT7 == null ? null
							: IDENT7.getText());
				}
					break;
				case 4:
				{
					match(input, 41, FOLLOW_41_in_expression_5);
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_expression_6);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 5:
				{
					// Types 42 and 43 are leaves with no children.
					match(input, 42, FOLLOW_42_in_expression_7);
				}
					break;
				case 6:
				{
					match(input, 43, FOLLOW_43_in_expression_8);
				}
					break;
				case 7:
				{
					pushFollow(FOLLOW_ternaryExpression_in_expression206);
					ternaryExpression();

					state._fsp--;

				}
					break;
				case 8:
				{
					pushFollow(FOLLOW_functionCall_in_expression233);
					functionCall();

					state._fsp--;

				}
					break;
				case 9:
				{
					// A type 15 node is the same block form statement() handles, so a nested block
					// gets its own scope.
					pushFollow(FOLLOW_statement_in_expression226);
					statement();

					state._fsp--;

				}
					break;
				case 10:
				{
					match(input, 8, FOLLOW_PASS_in_expression240);
				}
					break;
			}
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	/**
	 * Walks a type 44 node whose two children are a term and then an expression.
	 */
	public final void functionCall() throws RecognitionException {
		try {
			{
				match(input, 44, FOLLOW_44_in_functionCall252);
				match(input, Token.DOWN, null);
				pushFollow(FOLLOW_term_in_functionCall254);
				term();
				state._fsp--;
				pushFollow(FOLLOW_expression_in_functionCall256);
				expression();
				state._fsp--;
				match(input, Token.UP, null);
			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	/**
	 * Walks a type 45 node: a type 18 node wrapping one term, then two expressions.
	 */
	public final void ternaryExpression() throws RecognitionException {
		try {
			{
				match(input, 45, FOLLOW_45_in_ternaryExpression276);
				match(input, Token.DOWN, null);
				match(input, 18, FOLLOW_18_in_ternaryExpression279);
				match(input, Token.DOWN, null);
				pushFollow(FOLLOW_term_in_ternaryExpression281);
				term();
				state._fsp--;
				match(input, Token.UP, null);
				pushFollow(FOLLOW_expression_in_ternaryExpression286);
				expression();
				state._fsp--;
				pushFollow(FOLLOW_expression_in_ternaryExpression288);
				expression();
				state._fsp--;
				match(input, Token.UP, null);
			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	/**
	 * Walks one term. The 23 forms cannot all be told apart by the next type: alternatives 22 and
	 * 23 both start with node 17 and differ only in whether its first child is IDENT (37) or node
	 * 21, so dfa10 looks further ahead to choose.
	 */
	public final void term() throws RecognitionException {
		CommonTree IDENT8 = null;
		CommonTree IDENT9 = null;
		CommonTree IDENT10 = null;
		CommonTree IDENT11 = null;
		CommonTree IDENT12 = null;
		CommonTree IDENT13 = null;

		try {
			// the alternative is chosen by the DFA prediction
			int alt10 = 23;
			alt10 = dfa10.predict(input);
			switch (alt10) {
				case 1:
				{
					// Alternatives 1 and 2 take either of two root types, 72 or 73 and 74 or 75;
					// consume takes the node without match, so errorRecovery is cleared by hand,
					// as match would do.
					if ((input.LA(1) >= 72 && input.LA(1) <= 73)) {
						input.consume();
						state.errorRecovery = false;
					} else {
						MismatchedSetException mse = new MismatchedSetException(
								null,
								input);
						throw mse;
					}
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_term_2);
					term();
					state._fsp--;
					pushFollow(FOLLOW_term_in_term_3);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 2:
				{
					if ((input.LA(1) >= 74 && input.LA(1) <= 75)) {
						input.consume();
						state.errorRecovery = false;
					} else {
						MismatchedSetException mse = new MismatchedSetException(
								null,
								input);
						throw mse;
					}
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_term_5);
					term();
					state._fsp--;
					pushFollow(FOLLOW_term_in_term_6);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 3:
				{
					// Alternatives 3 to 13 are binary nodes: one root type with exactly two term
					// children.
					match(input, 76, FOLLOW_76_in_term_7);
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_term_8);
					term();
					state._fsp--;
					pushFollow(FOLLOW_term_in_term_9);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 4:
				{
					match(input, 77, FOLLOW_77_in_term_10);
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_term_11);
					term();
					state._fsp--;
					pushFollow(FOLLOW_term_in_term_12);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 5:
				{
					match(input, 79, FOLLOW_79_in_term_13);
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_term_14);
					term();
					state._fsp--;
					pushFollow(FOLLOW_term_in_term_15);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 6:
				{
					match(input, 80, FOLLOW_80_in_term_16);
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_term_17);
					term();
					state._fsp--;
					pushFollow(FOLLOW_term_in_term_18);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 7:
				{
					match(input, 82, FOLLOW_82_in_term_19);
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_term_20);
					term();
					state._fsp--;
					pushFollow(FOLLOW_term_in_term_21);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 8:
				{
					match(input, 81, FOLLOW_81_in_term_22);
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_term_23);
					term();
					state._fsp--;
					pushFollow(FOLLOW_term_in_term_24);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 9:
				{
					match(input, 78, FOLLOW_78_in_term_25);
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_term_26);
					term();
					state._fsp--;
					pushFollow(FOLLOW_term_in_term_27);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 10:
				{
					match(input, 83, FOLLOW_83_in_term_28);
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_term_29);
					term();
					state._fsp--;
					pushFollow(FOLLOW_term_in_term_30);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 11:
				{
					match(input, 84, FOLLOW_84_in_term_31);
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_term_32);
					term();
					state._fsp--;
					pushFollow(FOLLOW_term_in_term_33);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 12:
				{
					match(input, 85, FOLLOW_85_in_term_34);
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_term_35);
					term();
					state._fsp--;
					pushFollow(FOLLOW_term_in_term_36);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 13:
				{
					match(input, 86, FOLLOW_86_in_term_37);
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_term_38);
					term();
					state._fsp--;
					pushFollow(FOLLOW_term_in_term_39);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 14:
				{
					// Alternatives 14 and 15 are unary nodes of type 23 and 22, each wrapping one
					// term.
					match(input, 23, FOLLOW_23_in_term_40);
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_term_41);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 15:
				{
					match(input, 22, FOLLOW_22_in_term_42);
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_term_in_term_43);
					term();
					state._fsp--;
					match(input, Token.UP, null);
				}
					break;
				case 16:
				{
					// Type 28 wraps a single number token.
					match(input, 28, FOLLOW_28_in_term_44);
					match(input, Token.DOWN, null);
					match(input, 38, FOLLOW_NUMBER_in_term_45);
					match(input, Token.UP, null);
				}
					break;
				case 17:
				{
					match(input, 29, FOLLOW_29_in_term_46);
					match(input, Token.DOWN, null);
					IDENT8 = (CommonTree) match(
							input,
							37, FOLLOW_IDENT_in_term_47);
					match(input, Token.UP, null);
					
					// The identifier is checked through the handler after its node has been fully
					// matched.
					treeInput.handler.ensureVariable(IDENT8 == null ? null
							: IDENT8.getText());
				}
					break;
				case 18:
				{
					match(input, 21, FOLLOW_21_in_term_48);
					match(input, Token.DOWN, null);
					IDENT9 = (CommonTree) match(
							input,
							37, FOLLOW_IDENT_in_term_49);
					pushFollow(FOLLOW_term_in_term_50);
					term();
					state._fsp--;
					match(input, Token.UP, null);
					
					treeInput.handler.ensureVariable(IDENT9 == null ? null
							: IDENT9.getText());
				}
					break;
				case 19:
				{
					// Alternatives 19 and 20 wrap an identifier node (29) and a number node (28);
					// only the identifier is passed to the handler.
					match(input, 7, FOLLOW_7_in_term_51);
					match(input, Token.DOWN, null);
					match(input, 29, FOLLOW_29_in_term_52);
					match(input, Token.DOWN, null);
					IDENT10 = (CommonTree) match(
							input,
							37,
							FOLLOW_IDENT_in_term_53);
					match(input, Token.UP, null);
					match(input, 28, FOLLOW_28_in_term_54);
					match(input, Token.DOWN, null);
					match(input, 38, FOLLOW_NUMBER_in_term_55);
					match(input, Token.UP, null);
					match(input, Token.UP, null);
					
					treeInput.handler.ensureVariable(IDENT10 == null ? null
							: IDENT10.getText());
				}
					break;
				case 20:
				{
					match(input, 6, FOLLOW_6_in_term_56);
					match(input, Token.DOWN, null);
					match(input, 29, FOLLOW_29_in_term_57);
					match(input, Token.DOWN, null);
					IDENT11 = (CommonTree) match(
							input,
							37,
							FOLLOW_IDENT_in_term_58);
					match(input, Token.UP, null);
					match(input, 28, FOLLOW_28_in_term_59);
					match(input, Token.DOWN, null);
					match(input, 38, FOLLOW_NUMBER_in_term_60);
					match(input, Token.UP, null);
					match(input, Token.UP, null);
					
					treeInput.handler.ensureVariable(IDENT11 == null ? null
							: IDENT11.getText());
				}
					break;
				case 21:
				{
					// A full invocation can stand as a term, so its argument-count check runs here
					// as well.
					pushFollow(FOLLOW_invocation_in_term506);
					invocation();
					state._fsp--;

				}
					break;
				case 22:
				{
					match(input, 17, FOLLOW_17_in_term_61);
					match(input, Token.DOWN, null);
					IDENT12 = (CommonTree) match(
							input,
							37,
							FOLLOW_IDENT_in_term_62);
					pushFollow(FOLLOW_term_in_term_63);
					term();
					state._fsp--;
					match(input, Token.UP, null);
					
					// The value term has already been walked; the name is checked first and then
					// passed to assignVariable.
					treeInput.handler.ensureVariable(IDENT12 == null ? null
							: IDENT12.getText());
					treeInput.handler.assignVariable(IDENT12 == null ? null
							: IDENT12.getText());
				}
					break;
				case 23:
				{
					// Same as alternative 22, but the target is a type 21 node wrapping an
					// identifier and a term, followed by the value term.
					match(input, 17, FOLLOW_17_in_term_64);
					match(input, Token.DOWN, null);
					match(input, 21, FOLLOW_21_in_term_65);
					match(input, Token.DOWN, null);
					IDENT13 = (CommonTree) match(
							input,
							37,
							FOLLOW_IDENT_in_term_66);
					pushFollow(FOLLOW_term_in_term_67);
					term();
					state._fsp--;
					match(input, Token.UP, null);
					pushFollow(FOLLOW_term_in_term_68);
					term();
					state._fsp--;
					match(input, Token.UP, null);
					
					treeInput.handler.ensureVariable(IDENT13 == null ? null
							: IDENT13.getText());
					treeInput.handler.assignVariable(IDENT13 == null ? null
							: IDENT13.getText());
				}
					break;
			}
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	/**
	 * Walks a type 20 node: an identifier, then node 19 whose child terms are counted and compared
	 * with the called function's item count.
	 */
	public final void invocation() throws RecognitionException {
		int DEFINED_INVOCATION_1 = 0;

		CommonTree IDENT22 = null;

		try {
			{
				match(input, 20, FOLLOW_FRAME_VALUE_EXPR_in_invocation588);
				match(input, Token.DOWN, null);
				IDENT22 = (CommonTree) match(
						input,
						37,
						FOLLOW_IDENT_in_invocation590);
				match(input, 19, FOLLOW_MISSING_MARKER_in_invocation592);
				if ((input.LA(1) == Token.DOWN)) {
					match(input, Token.DOWN, null);
					loop11: while (true) {
						int alt11 = 2;
						int LA11_0 = input.LA(1);
						// The term start set; unlike expression's set, it leaves out 8, 15 and 39
						// to 45, so only terms are counted.
						if (((LA11_0 >= 6 && LA11_0 <= 7)
								|| LA11_0 == 17 || (LA11_0 >= 20 && LA11_0 <= 23)
								|| (LA11_0 >= 28 && LA11_0 <= 29)
								|| (LA11_0 >= 72 && LA11_0 <= 86))) {
							alt11 = 1;
						}

						switch (alt11) {
							case 1:
							{
								pushFollow(FOLLOW_term_in_invocation594);
								term();
								state._fsp--;
								DEFINED_INVOCATION_1++;
							}
								break;
							default:
								break loop11;
						}
					}
					match(input, Token.UP, null);
				}
				match(input, Token.UP, null);
				
				// the number of passed terms must match the frame's items
				ParseFrame pr = treeInput.handler.getFunction(IDENT22 == null ? null
						: IDENT22.getText());
				// Example: a function whose frame has two items, called with three terms, gives 3
				// != 2, and TEXTS[0] followed by the frame's text is reported through the context.
				// Walking continues either way.
				if (pr.items.size() != DEFINED_INVOCATION_1)
					treeInput.reportError(TEXTS[0] + pr.text
							+ "");
			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	/**
	 * Follow sets for ANTLR error recovery: bit n is set when token type n may come next, with
	 * word 0 for types 0 to 63 and word 1 for 64 to 127. 0x4 is bit 2, DOWN; 0x8 is bit 3, UP; 0x2
	 * is bit 1, end of rule.
	 */
	public static final BitSet FOLLOW_TICK_BEGIN_in_script64 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_TICK_STATEMENTS_in_script66 = new BitSet(
			new long[] { 0x0000000000000004L });
	/**
	 * 0x1808 = 0x1000 + 0x800 + 0x8: types 12 and 11, for another declaration node, or type 3, UP,
	 * closing the list.
	 */
	public static final BitSet FOLLOW_statements_in_script76 = new BitSet(
			new long[] { 0x0000000000001808L });
	public static final BitSet FOLLOW_TICK_TREND_in_script73 = new BitSet(
			new long[] { 0x0000000000000004L });
	/**
	 * 0x408 sets bit 10, for another type 10 node, and bit 3, UP.
	 */
	public static final BitSet FOLLOW_assignment_in_script76 = new BitSet(
			new long[] { 0x0000000000000408L });
	public static final BitSet FOLLOW_invocation_in_script81 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_EOF_in_script85 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_TICK_ASSIGN_in_assignment162 = new BitSet(
			new long[] { 0x0000000000000004L });
	/**
	 * 0x4000000 is bit 26: after the identifier, node 26 must come next.
	 */
	public static final BitSet FOLLOW_IDENT_in_assignment164 = new BitSet(
			new long[] { 0x0000000004000000L });
	public static final BitSet FOLLOW_26_in_assignment = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_statement_in_assignment169 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_FRAME_ASSIGN_in_statements99 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_IDENT_in_statements101 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_META_DEFAULT_in_statements110 = new BitSet(
			new long[] { 0x0000000000000004L });
	/**
	 * 0x4000000000 is bit 38: a number must follow the identifier.
	 */
	public static final BitSet FOLLOW_IDENT_in_statements112 = new BitSet(
			new long[] { 0x0000004000000000L });
	public static final BitSet FOLLOW_NUMBER_in_statements114 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_TICK_IF_in_statement128 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_TICK_THEN_in_statement131 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_statements_in_statement133 = new BitSet(
			new long[] { 0x0000000000001808L });
	public static final BitSet FOLLOW_TICK_ELSE_in_statement138 = new BitSet(
			new long[] { 0x0000000000000004L });
	/**
	 * Word 1's 0x7FFF00 sets bits 8 to 22, that is types 72 to 86; word 0 sets 3, 6 to 8, 15, 17,
	 * 20 to 23, 28, 29 and 39 to 45. So after an expression comes UP or the start of another
	 * expression.
	 */
	public static final BitSet FOLLOW_expression_in_statement140 = new BitSet(
			new long[] { 0x00003F8030F281C8L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_expression212 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_39_in_expression_1 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_expression_2 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_40_in_expression_3 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_IDENT_in_expression_4 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_41_in_expression_5 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_expression_6 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_42_in_expression_7 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_43_in_expression_8 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_ternaryExpression_in_expression206 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_functionCall_in_expression233 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_statement_in_expression226 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_PASS_in_expression240 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_44_in_functionCall252 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_functionCall254 = new BitSet(
			new long[] { 0x00003F8030F281C8L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_expression_in_functionCall256 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_45_in_ternaryExpression276 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_18_in_ternaryExpression279 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_ternaryExpression281 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_expression_in_ternaryExpression286 = new BitSet(
			new long[] { 0x00003F8030F281C8L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_expression_in_ternaryExpression288 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_set_in_term_1 = new BitSet(
			new long[] { 0x0000000000000004L });
	/**
	 * 0x30F200C0 sets types 6, 7, 17, 20 to 23, 28 and 29, and word 1 adds 72 to 86: the second
	 * child must start a term.
	 */
	public static final BitSet FOLLOW_term_in_term_2 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_3 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_set_in_term_4 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_term_5 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_6 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_76_in_term_7 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_term_8 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_9 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_77_in_term_10 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_term_11 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_12 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_79_in_term_13 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_term_14 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_15 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_80_in_term_16 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_term_17 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_18 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_82_in_term_19 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_term_20 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_21 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_81_in_term_22 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_term_23 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_24 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_78_in_term_25 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_term_26 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_27 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_83_in_term_28 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_term_29 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_30 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_84_in_term_31 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_term_32 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_33 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_85_in_term_34 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_term_35 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_36 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_86_in_term_37 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_term_38 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_39 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_23_in_term_40 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_term_41 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_22_in_term_42 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_term_in_term_43 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_28_in_term_44 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_NUMBER_in_term_45 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_29_in_term_46 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_IDENT_in_term_47 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_21_in_term_48 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_IDENT_in_term_49 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_50 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_7_in_term_51 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_29_in_term_52 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_IDENT_in_term_53 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_28_in_term_54 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_NUMBER_in_term_55 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_6_in_term_56 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_29_in_term_57 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_IDENT_in_term_58 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_28_in_term_59 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_NUMBER_in_term_60 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_invocation_in_term506 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_17_in_term_61 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_IDENT_in_term_62 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_63 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_17_in_term_64 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_21_in_term_65 = new BitSet(
			new long[] { 0x0000000000000004L });
	public static final BitSet FOLLOW_IDENT_in_term_66 = new BitSet(
			new long[] { 0x0000000030F200C0L, 0x00000000007FFF00L });
	public static final BitSet FOLLOW_term_in_term_67 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_term_in_term_68 = new BitSet(
			new long[] { 0x0000000000000008L });
	public static final BitSet FOLLOW_FRAME_VALUE_EXPR_in_invocation588 = new BitSet(
			new long[] { 0x0000000000000004L });
	/**
	 * 0x80000 is bit 19: node 19 must follow the identifier.
	 */
	public static final BitSet FOLLOW_IDENT_in_invocation590 = new BitSet(
			new long[] { 0x0000000000080000L });
	public static final BitSet FOLLOW_MISSING_MARKER_in_invocation592 = new BitSet(
			new long[] { 0x0000000000000004L });
	/**
	 * The term set with 0x8 added, so another counted term or the UP closing node 19 may follow.
	 */
	public static final BitSet FOLLOW_term_in_invocation594 = new BitSet(
			new long[] { 0x0000000030F200C8L, 0x00000000007FFF00L });

	/**
	 * Returns the characters of text; only a text exactly one character long is changed, by XOR
	 * with 0x6c, and any other length comes back as is.
	 */
	private static char[] decode(String text) {
		char[] chars = text.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x6c;
		return chars;
	}

	/**
	 * XORs each character in place with one of five keys chosen by index modulo 5, so the passed
	 * array is changed; the returned String is interned.
	 */
	private static String decode(char[] chars) {
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 41;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 108;
					break;
			}
			chars[index] ^= key;
			index++;
		}
		return new String(chars).intern();
	}

}
