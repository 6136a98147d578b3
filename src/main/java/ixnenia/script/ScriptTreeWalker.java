/*
 * Walks an already-built script tree and runs the script as it matches it, with no separate
 * evaluation pass. The entry point script() descends into statements(), which opens a handler
 * scope, runs declarations through assignment() and then each statement() and expression().
 * functionCall() gathers argument values and hands them to the handler for invocation. All effects
 * go through the handler of the ScriptContext set by setContext, so that context must be in place
 * before script() is called. The recognizer runs at backtracking level 1 throughout, so a mismatch
 * sets state.failed instead of throwing, and every step checks that flag before going on.
 */
package ixnenia.script;

import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.IntStream;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.TreeFilter;
import org.antlr.runtime.tree.TreeNodeStream;

import ixnenia.core.Dataset;

/**
 * Extends the ANTLR tree filter so it can use the runtime's tree matching, follow-set stack and
 * error recovery; each rule method below both matches one tree shape and performs that shape's
 * action.
 */
public class ScriptTreeWalker extends TreeFilter {
    /**
     * Indexed by token type: the static block fills 95 entries, one for each type from 0 to 94.
     */
    public static final String[] tokenNames;
    public static final int EOF = -1;
    /**
     * Each TOKEN_n constant holds the value n; the rule methods below use the bare numbers
     * directly rather than these names.
     */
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
     * The superclass constructor assigns input before field initializers run, so this cast sees
     * the stream passed in; it throws ClassCastException if that stream is not a ScriptNodeStream.
     */
    ScriptNodeStream treeInput = (ScriptNodeStream) this.input;
    HashMap variables = new HashMap();
    Dataset dataset;
    Dataset otherDataset;
    ExpressionBuilder helper = new ExpressionBuilder();
    /**
     * Every action reaches the script handler through this field; statements() calls it before
     * matching anything, so walking with no context set fails with a NullPointerException.
     */
    ScriptContext context;

    /**
     * Holds one CallFrame per functionCall() still in progress; functionCall pushes on entry and
     * pops in its finally block, so nested calls stack and unwind in order.
     */
    protected Stack frames = new Stack();

    /**
     * Follow sets for error recovery: bit n of the long marks token type n as a legal next input,
     * so 4L (bit 2) expects a DOWN and 8L (bit 3) expects an UP.
     */
    public static final BitSet FOLLOW_statements_in_script;
    public static final BitSet FOLLOW_EOF_in_script;
    public static final BitSet FOLLOW_11_in_assignment;
    public static final BitSet FOLLOW_37_in_assignment_alt1;
    public static final BitSet FOLLOW_12_in_assignment;
    public static final BitSet FOLLOW_37_in_assignment_alt2;
    public static final BitSet FOLLOW_38_in_assignment;
    public static final BitSet FOLLOW_15_in_statements;
    public static final BitSet FOLLOW_25_in_statements;
    public static final BitSet FOLLOW_assignment_in_statements;
    public static final BitSet FOLLOW_27_in_statements;
    public static final BitSet FOLLOW_statement_in_statements;
    public static final BitSet FOLLOW_expression_in_statement;
    public static final BitSet FOLLOW_8_in_statement;
    public static final BitSet FOLLOW_7_in_expression;
    public static final BitSet FOLLOW_29_in_expression_alt1;
    public static final BitSet FOLLOW_37_in_expression_alt1;
    public static final BitSet FOLLOW_28_in_expression_alt1;
    public static final BitSet FOLLOW_38_in_expression_alt1;
    public static final BitSet FOLLOW_6_in_expression;
    public static final BitSet FOLLOW_29_in_expression_alt2;
    public static final BitSet FOLLOW_37_in_expression_alt2;
    public static final BitSet FOLLOW_28_in_expression_alt2;
    public static final BitSet FOLLOW_38_in_expression_alt2;
    public static final BitSet FOLLOW_28_in_expression_alt3;
    public static final BitSet FOLLOW_38_in_expression_alt3;
    public static final BitSet FOLLOW_30_in_expression;
    public static final BitSet FOLLOW_47_in_expression;
    public static final BitSet FOLLOW_29_in_expression_alt5;
    public static final BitSet FOLLOW_37_in_expression_alt5;
    public static final BitSet FOLLOW_functionCall_in_expression;
    public static final BitSet FOLLOW_17_in_expression;
    public static final BitSet FOLLOW_37_in_expression_alt7;
    public static final BitSet FOLLOW_expression_in_expression;
    public static final BitSet FOLLOW_34_in_functionCall;
    public static final BitSet FOLLOW_37_in_functionCall;
    public static final BitSet FOLLOW_19_in_functionCall;
    public static final BitSet FOLLOW_expression_in_functionCall;
    /**
     * Slot 0 is returned as the grammar file name; slot 1 is the marker that functionCall
     * compares, by reference, against each argument definition's value.
     */
    private static final String[] grammarStrings;

    @Override
    public String[] getTokenNames() {
        return ScriptTreeWalker.tokenNames;
    }

    @Override
    public String getGrammarFileName() {
        // Serves the first decoded grammar string, filled in by the static block.
        return ScriptTreeWalker.grammarStrings[0];
    }

    /**
     * Starts with a fresh shared state, so failure flags and the follow stack begin empty.
     */
    public ScriptTreeWalker(TreeNodeStream treeNodeStream) {
        this(treeNodeStream, new RecognizerSharedState());
    }

    public ScriptTreeWalker(TreeNodeStream treeNodeStream, RecognizerSharedState recognizerSharedState) {
        super(treeNodeStream, recognizerSharedState);
    }

    // Actions only run at backtracking level 1, so every match forces that level.
    @Override
    public Object match(IntStream intStream, int n, BitSet set) throws RecognitionException {
        // With the level above zero, the runtime's match reports a mismatch by setting
        // state.failed and returning instead of throwing; that is why every call site tests failed
        // right after matching.
        this.state.backtracking = 1;
        return super.match(intStream, n, set);
    }

    /**
     * Must be called before script(), because every rule reaches the handler through this context.
     */
    public void setContext(ScriptContext context) {
        this.context = context;
    }

    public ScriptContext getContext() {
        return this.context;
    }

    /**
     * Top-level rule: walks one statements block and then expects end of input. Setting the level
     * here covers the lookahead decisions that run before the first match.
     */
    public final void script() throws RecognitionException {
        this.state.backtracking = 1;
        try {
            // pushFollow records what may follow the subrule for recovery; the decrement of _fsp
            // right after pops it again, so the two must stay paired.
            this.pushFollow(ScriptTreeWalker.FOLLOW_statements_in_script);
            statements();
            --this.state._fsp;
            if (this.state.failed) {
                return;
            }
            // Type -1 is end of input; any tree left after the block makes this match set failed.
            this.match(this.input, -1, ScriptTreeWalker.FOLLOW_EOF_in_script);
        }
        catch (RecognitionException recognitionException) {
            // Reached only by a RecognitionException thrown from deeper down; recover skips ahead
            // in the stream so the caller is not left with an exception.
            this.reportError(recognitionException);
            this.recover(this.input, recognitionException);
        }
    }

    /**
     * Handles one declaration node: type 11 declares a name with a default value, and type 12
     * declares a name with an integer initial value.
     */
    public final void assignment() throws RecognitionException {
        CommonTree commonTree = null;
        CommonTree commonTree2 = null;
        try {
            // Picks the alternative from one node of lookahead; any type other than 11 or 12
            // leaves nothing to match.
            int n = 2;
            int la = this.input.LA(1);
            if (la == 11) {
                n = 1;
            }
            else if (la == 12) {
                n = 2;
            }
            else {
                // The level is always 1 by now, so the no-viable-alternative exception below is
                // not reached from the walks started by script().
                if (this.state.backtracking > 0) {
                    this.state.failed = true;
                    return;
                }
                throw new NoViableAltException("", 1, 0, this.input);
            }
            switch (n) {
                case 1: {
                    this.match(this.input, 11, ScriptTreeWalker.FOLLOW_11_in_assignment);
                    if (this.state.failed) {
                        return;
                    }
                    // Type 2 is the DOWN marker that enters a node's children, and type 3 is the
                    // UP marker that leaves them; each pair frames the child list of the node just
                    // matched.
                    this.match(this.input, 2, null);
                    if (this.state.failed) {
                        return;
                    }
                    commonTree = (CommonTree) this.match(this.input, 37, ScriptTreeWalker.FOLLOW_37_in_assignment_alt1);
                    if (this.state.failed) {
                        return;
                    }
                    this.match(this.input, 3, null);
                    if (this.state.failed) {
                        return;
                    }
                    // The handler is called only after the whole node, including its UP, has
                    // matched, so a shape that fails partway declares nothing.
                    if (this.state.backtracking != 1) {
                        return;
                    }
                    // The name node's text is the declared name; the handler picks the default
                    // value.
                    this.context.getHandler().declareDefault((commonTree != null) ? commonTree.getText() : null);
                    break;
                }
                case 2: {
                    this.match(this.input, 12, ScriptTreeWalker.FOLLOW_12_in_assignment);
                    if (this.state.failed) {
                        return;
                    }
                    this.match(this.input, 2, null);
                    if (this.state.failed) {
                        return;
                    }
                    commonTree = (CommonTree) this.match(this.input, 37, ScriptTreeWalker.FOLLOW_37_in_assignment_alt2);
                    if (this.state.failed) {
                        return;
                    }
                    // The second child, type 38, carries the initial value as text.
                    commonTree2 = (CommonTree) this.match(this.input, 38, ScriptTreeWalker.FOLLOW_38_in_assignment);
                    if (this.state.failed) {
                        return;
                    }
                    this.match(this.input, 3, null);
                    if (this.state.failed) {
                        return;
                    }
                    if (this.state.backtracking != 1) {
                        return;
                    }
                    // Integer.parseInt throws NumberFormatException for text such as "2.5" or for
                    // a null argument; that exception is not a RecognitionException, so it passes
                    // out of this rule uncaught.
                    this.context.getHandler().declareVariable(
                            (commonTree != null) ? commonTree.getText() : null,
                            Integer.valueOf(Integer.parseInt((commonTree2 != null) ? commonTree2.getText() : null)));
                    break;
                }
            }
        }
        catch (RecognitionException recognitionException) {
            this.reportError(recognitionException);
            this.recover(this.input, recognitionException);
        }
    }

    /**
     * Walks one block node (type 15) with two optional child lists: declarations under a type 25
     * node, then statements under a type 27 node. A new handler scope covers the whole block, so
     * names declared here are visible to its statements.
     */
    public final void statements() throws RecognitionException {
        // The scope opens before any matching, but the matching popScope below runs only once the
        // block has matched to its final UP; an early return on failure or a caught exception
        // leaves this scope open.
        this.context.getHandler().pushScope();
        try {
            this.match(this.input, 15, ScriptTreeWalker.FOLLOW_15_in_statements);
            if (this.state.failed) {
                return;
            }
            this.match(this.input, 2, null);
            if (this.state.failed) {
                return;
            }
            this.match(this.input, 25, ScriptTreeWalker.FOLLOW_25_in_statements);
            if (this.state.failed) {
                return;
            }
            // A DOWN after the type 25 node means it has children; an empty declaration list
            // produces no DOWN/UP pair, so both the loop and its closing UP are skipped.
            if (this.input.LA(1) == 2) {
                this.match(this.input, 2, null);
                if (this.state.failed) {
                    return;
                }
            assignmentLoop:
                while (true) {
                    int n = 2;
                    int la = this.input.LA(1);
                    // Types 11 and 12 are exactly the two kinds assignment() accepts; any other
                    // type ends the declaration list.
                    if (la >= 11 && la <= 12) {
                        n = 1;
                    }
                    switch (n) {
                        case 1: {
                            this.pushFollow(ScriptTreeWalker.FOLLOW_assignment_in_statements);
                            assignment();
                            --this.state._fsp;
                            if (this.state.failed) {
                                return;
                            }
                            break;
                        }
                        default: {
                            break assignmentLoop;
                        }
                    }
                }
                this.match(this.input, 3, null);
                if (this.state.failed) {
                    return;
                }
            }
            // The statement list node has to come after the declaration list, so declarations
            // always run before statements in a block.
            this.match(this.input, 27, ScriptTreeWalker.FOLLOW_27_in_statements);
            if (this.state.failed) {
                return;
            }
            if (this.input.LA(1) == 2) {
                this.match(this.input, 2, null);
                if (this.state.failed) {
                    return;
                }
            statementLoop:
                while (true) {
                    int n2 = 2;
                    int la = this.input.LA(1);
                    // Lookahead set for statements: 8 and the seven types that start an
                    // expression. For example, a child of type 34 (a function call) stays in the
                    // loop, while an UP (3) ends it.
                    if ((la >= 6 && la <= 8) || la == 17 || (la >= 28 && la <= 30) || la == 34) {
                        n2 = 1;
                    }
                    switch (n2) {
                        case 1: {
                            this.pushFollow(ScriptTreeWalker.FOLLOW_statement_in_statements);
                            statement();
                            --this.state._fsp;
                            if (this.state.failed) {
                                return;
                            }
                            break;
                        }
                        default: {
                            break statementLoop;
                        }
                    }
                }
                this.match(this.input, 3, null);
                if (this.state.failed) {
                    return;
                }
            }
            // This UP closes the block node itself; it matches only if no unexpected children
            // follow the statement list.
            this.match(this.input, 3, null);
            if (this.state.failed) {
                return;
            }
            if (this.state.backtracking != 1) {
                return;
            }
            // The scope is closed only when the block completed, leaving the handler's scope depth
            // as it was before this block.
            this.context.getHandler().popScope();
        }
        catch (RecognitionException recognitionException) {
            this.reportError(recognitionException);
            this.recover(this.input, recognitionException);
        }
    }

    /**
     * Dispatches one statement node: an expression start runs expression() and throws its result
     * away, and type 8 is matched on its own with no action.
     */
    public final void statement() throws RecognitionException {
        try {
            int n = 2;
            int la = this.input.LA(1);
            // Same set as in statements() minus type 8, which has its own alternative below.
            if ((la >= 6 && la <= 7) || la == 17 || (la >= 28 && la <= 30) || la == 34) {
                n = 1;
            }
            else if (la == 8) {
                n = 2;
            }
            else {
                if (this.state.backtracking > 0) {
                    this.state.failed = true;
                    return;
                }
                throw new NoViableAltException("", 4, 0, this.input);
            }
            switch (n) {
                case 1: {
                    this.pushFollow(ScriptTreeWalker.FOLLOW_expression_in_statement);
                    expression();
                    --this.state._fsp;
                    if (this.state.failed) {
                        return;
                    }
                    break;
                }
                case 2: {
                    // The node's own match is the whole action; the handler sees nothing for this
                    // statement.
                    this.match(this.input, 8, ScriptTreeWalker.FOLLOW_8_in_statement);
                    break;
                }
            }
        }
        catch (RecognitionException recognitionException) {
            this.reportError(recognitionException);
            this.recover(this.input, recognitionException);
        }
    }

    /**
     * Evaluates one expression node and returns its value in a TreeWalkResult, along with the name
     * when the node is a plain variable reference. Alternatives are chosen by the node type: 7, 6,
     * 28, 30, 29, 34 or 17. A failed match returns the result object with whatever fields were set
     * so far, usually a null value.
     */
    public final TreeWalkResult expression() throws RecognitionException {
        TreeWalkResult treeWalkResult = new TreeWalkResult();
        // Records the first node of the expression in the result before anything is consumed.
        treeWalkResult.start = this.input.LT(1);
        CommonTree commonTree = null;
        // Set here as well as in match(), so the decision below runs at level 1 even when this
        // rule is entered first.
        this.state.backtracking = 1;
        try {
            int n = 7;
            switch (this.input.LA(1)) {
                case 7: {
                    n = 1;
                    break;
                }
                case 6: {
                    n = 2;
                    break;
                }
                case 28: {
                    n = 3;
                    break;
                }
                case 30: {
                    n = 4;
                    break;
                }
                case 29: {
                    n = 5;
                    break;
                }
                case 34: {
                    n = 6;
                    break;
                }
                case 17: {
                    n = 7;
                    break;
                }
                default: {
                    if (this.state.backtracking > 0) {
                        this.state.failed = true;
                        return treeWalkResult;
                    }
                    throw new NoViableAltException("", 5, 0, this.input);
                }
            }
            switch (n) {
                case 1: {
                    // Types 7 and 6 share a shape: a node holding a type 29 child with a name,
                    // then a type 28 child with a number. The shape is only checked; no handler
                    // call is made and the result value stays null.
                    this.match(this.input, 7, ScriptTreeWalker.FOLLOW_7_in_expression);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 2, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 29, ScriptTreeWalker.FOLLOW_29_in_expression_alt1);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 2, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 37, ScriptTreeWalker.FOLLOW_37_in_expression_alt1);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 3, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 28, ScriptTreeWalker.FOLLOW_28_in_expression_alt1);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 2, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 38, ScriptTreeWalker.FOLLOW_38_in_expression_alt1);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 3, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 3, null);
                    break;
                }
                case 2: {
                    this.match(this.input, 6, ScriptTreeWalker.FOLLOW_6_in_expression);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 2, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 29, ScriptTreeWalker.FOLLOW_29_in_expression_alt2);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 2, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 37, ScriptTreeWalker.FOLLOW_37_in_expression_alt2);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 3, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 28, ScriptTreeWalker.FOLLOW_28_in_expression_alt2);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 2, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 38, ScriptTreeWalker.FOLLOW_38_in_expression_alt2);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 3, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 3, null);
                    break;
                }
                case 3: {
                    // A type 28 node wrapping a single type 38 child is a numeric literal.
                    this.match(this.input, 28, ScriptTreeWalker.FOLLOW_28_in_expression_alt3);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 2, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    commonTree = (CommonTree) this.match(this.input, 38, ScriptTreeWalker.FOLLOW_38_in_expression_alt3);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 3, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    if (this.state.backtracking != 1) {
                        break;
                    }
                    // Double.parseDouble accepts text such as "3", "3.5" or "1e3"; any other text
                    // throws NumberFormatException, which passes out of the walk.
                    treeWalkResult.value = Double.parseDouble((commonTree != null) ? commonTree.getText() : null);
                    break;
                }
                case 4: {
                    this.match(this.input, 30, ScriptTreeWalker.FOLLOW_30_in_expression);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 2, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    // The type 47 child's text is used as is, so the value of a type 30 node is a
                    // String.
                    commonTree = (CommonTree) this.match(this.input, 47, ScriptTreeWalker.FOLLOW_47_in_expression);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 3, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    if (this.state.backtracking != 1) {
                        break;
                    }
                    treeWalkResult.value = (commonTree != null) ? commonTree.getText() : null;
                    break;
                }
                case 5: {
                    this.match(this.input, 29, ScriptTreeWalker.FOLLOW_29_in_expression_alt5);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 2, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    commonTree = (CommonTree) this.match(this.input, 37, ScriptTreeWalker.FOLLOW_37_in_expression_alt5);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 3, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    if (this.state.backtracking != 1) {
                        break;
                    }
                    // A type 29 node reads a variable through the handler. The name is also kept,
                    // so a caller such as functionCall can pass the variable itself instead of its
                    // current value.
                    treeWalkResult.value = this.context.getHandler().getValue((commonTree != null) ? commonTree.getText() : null);
                    treeWalkResult.name = (commonTree != null) ? commonTree.getText() : null;
                    break;
                }
                case 6: {
                    this.pushFollow(ScriptTreeWalker.FOLLOW_functionCall_in_expression);
                    // The value of a call expression is whatever the handler's invoke returns, and
                    // it is null if the call tree failed to match.
                    final Object functionCall = this.functionCall();
                    --this.state._fsp;
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    if (this.state.backtracking != 1) {
                        break;
                    }
                    treeWalkResult.value = functionCall;
                    break;
                }
                case 7: {
                    this.match(this.input, 17, ScriptTreeWalker.FOLLOW_17_in_expression);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 2, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    commonTree = (CommonTree) this.match(this.input, 37, ScriptTreeWalker.FOLLOW_37_in_expression_alt7);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.pushFollow(ScriptTreeWalker.FOLLOW_expression_in_expression);
                    // The right-hand side is walked first, through this same method, so a nested
                    // assignment or call finishes before this node's own assignment.
                    final TreeWalkResult expression = this.expression();
                    --this.state._fsp;
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    this.match(this.input, 3, null);
                    if (this.state.failed) {
                        return treeWalkResult;
                    }
                    if (this.state.backtracking != 1) {
                        break;
                    }
                    // The handler stores the evaluated value under the target name after the
                    // closing UP has matched. The same value becomes this expression's result, so
                    // for nested assignments such as a = (b = 5), both names end up holding 5.
                    this.context.getHandler().assign((commonTree != null) ? commonTree.getText() : null, expression.value);
                    treeWalkResult.value = ((expression != null) ? expression.value : null);
                    break;
                }
            }
        }
        catch (RecognitionException recognitionException) {
            this.reportError(recognitionException);
            this.recover(this.input, recognitionException);
        }
        return treeWalkResult;
    }

    /**
     * Walks a call node (type 34): the function name (type 37), then an argument list node (type
     * 19) whose optional children are expressions. It collects one entry per argument and returns
     * whatever the handler's invoke returns; any failure returns null.
     */
    public final Object functionCall() throws RecognitionException {
        // The frame is pushed before the try, and the finally below pops it on every exit path,
        // including the early null returns.
        this.frames.push(new CallFrame());
        CommonTree commonTree = null;
        TreeWalkResult treeWalkResult = null;
        int index = 0;
        ParseFrame focus = null;
        final Vector<Object> vector = new Vector<Object>();
        ((CallFrame) this.frames.peek()).flagOne = true;
        this.state.backtracking = 1;
        try {
            this.match(this.input, 34, ScriptTreeWalker.FOLLOW_34_in_functionCall);
            if (this.state.failed) {
                return null;
            }
            this.match(this.input, 2, null);
            if (this.state.failed) {
                return null;
            }
            commonTree = (CommonTree) this.match(this.input, 37, ScriptTreeWalker.FOLLOW_37_in_functionCall);
            if (this.state.failed) {
                return null;
            }
            if (this.state.backtracking == 1) {
                // The function's definition is looked up before the arguments are walked, so each
                // argument can be checked against its matching entry as it is collected.
                focus = this.context.getHandler().getFunction((commonTree != null) ? commonTree.getText() : null);
            }
            this.match(this.input, 19, ScriptTreeWalker.FOLLOW_19_in_functionCall);
            if (this.state.failed) {
                return null;
            }
            // A call with no arguments has no DOWN under its type 19 node, and the handler then
            // receives an empty vector.
            if (this.input.LA(1) == 2) {
                this.match(this.input, 2, null);
                if (this.state.failed) {
                    return null;
                }
            argumentLoop:
                while (true) {
                    int n = 2;
                    int la = this.input.LA(1);
                    if ((la >= 6 && la <= 7) || la == 17 || (la >= 28 && la <= 30) || la == 34) {
                        n = 1;
                    }
                    switch (n) {
                        case 1: {
                            this.pushFollow(ScriptTreeWalker.FOLLOW_expression_in_functionCall);
                            treeWalkResult = this.expression();
                            --this.state._fsp;
                            if (this.state.failed) {
                                return null;
                            }
                            if (this.state.backtracking == 1) {
                                // The check is by reference against an interned string. When the
                                // definition's entry for this position is that marker, the
                                // handler's variable found by the argument's name is passed
                                // instead of its value; for a non-variable argument that name is
                                // null. The definition must list at least as many entries as there
                                // are arguments, because items.get(index) is read for each one.
                                if (focus != null && ((ArgDef) focus.items.get(index)).value == ScriptTreeWalker.grammarStrings[1]) {
                                    vector.add(this.context.getHandler().findVariable((treeWalkResult != null) ? treeWalkResult.name : null));
                                }
                                else {
                                    // With no definition found, every argument is passed by value.
                                    vector.add((treeWalkResult != null) ? treeWalkResult.value : null);
                                }
                                // The index advances only when an argument was actually collected,
                                // so it stays in step with both the vector and the definition's
                                // entries.
                                ++index;
                            }
                            break;
                        }
                        default: {
                            break argumentLoop;
                        }
                    }
                }
                this.match(this.input, 3, null);
                if (this.state.failed) {
                    return null;
                }
            }
            // This UP closes the call node itself, after the argument list has been closed.
            this.match(this.input, 3, null);
            if (this.state.failed) {
                return null;
            }
            if (this.state.backtracking != 1) {
                return null;
            }
            // Arguments reach the handler in source order, one vector entry per argument
            // expression.
            return this.context.getHandler().invoke((commonTree != null) ? commonTree.getText() : null, vector);
        }
        catch (RecognitionException recognitionException) {
            this.reportError(recognitionException);
            this.recover(this.input, recognitionException);
        }
        finally {
            // The pop runs even when invoke throws, so the frame stack never keeps a frame from a
            // finished call.
            this.frames.pop();
        }
        return null;
    }

    // One-character strings carry an extra single-key mask.
    private static char[] toCharBuffer(String s) {
        // Changes only one-character input. That single character is XORed with 101 here and then
        // with 120 by decryptString at index 0, a combined mask of 101 ^ 120 = 29.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x65;
        }
        return chars;
    }

    // Decodes with a repeating five-value XOR key.
    private static String decryptString(char[] chars) {
        // The key cycles through the five values by index % 5. For example, index 7 gives 7 % 5 =
        // 2, so the key is 63. XOR undoes itself, so applying the same key sequence twice gives
        // back the input.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 101;
                    break;
            }
            // The array is changed in place, so the caller's buffer holds the decoded characters
            // afterwards.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal texts share one String instance, which the by-reference check in
        // functionCall relies on.
        return new String(chars).intern();
    }

    static {
        // Runs once when the class loads, before any walker exists, so getTokenNames and
        // getGrammarFileName always see filled arrays.
        grammarStrings = new String[2];
        grammarStrings[0] = decryptString(toCharBuffer(""));
        grammarStrings[1] = decryptString(toCharBuffer(""));
        String[] encodedTokenNames = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", ""
        };
        // The output array is sized from the encoded list, so entry i of tokenNames comes from
        // encoded entry i.
        tokenNames = new String[encodedTokenNames.length];
        for (int index = 0; index < encodedTokenNames.length; index++) {
            tokenNames[index] = decryptString(toCharBuffer(encodedTokenNames[index]));
        }
        // 0L has no bits set and gives no follow tokens for this rule reference; 2L sets only bit
        // 1, the end-of-rule type.
        FOLLOW_statements_in_script = new BitSet(new long[] { 0L });
        FOLLOW_EOF_in_script = new BitSet(new long[] { 2L });
        FOLLOW_11_in_assignment = new BitSet(new long[] { 4L });
        FOLLOW_37_in_assignment_alt1 = new BitSet(new long[] { 8L });
        FOLLOW_12_in_assignment = new BitSet(new long[] { 4L });
        // 274877906944 is 2^38, so after the name in a type 12 declaration the only expected token
        // is the type 38 value.
        FOLLOW_37_in_assignment_alt2 = new BitSet(new long[] { 274877906944L });
        FOLLOW_38_in_assignment = new BitSet(new long[] { 8L });
        FOLLOW_15_in_statements = new BitSet(new long[] { 4L });
        FOLLOW_25_in_statements = new BitSet(new long[] { 4L });
        // 6152 = 4096 + 2048 + 8, which sets bits 12, 11 and 3: after a declaration, another
        // declaration (11 or 12) or the closing UP may follow.
        FOLLOW_assignment_in_statements = new BitSet(new long[] { 6152L });
        FOLLOW_27_in_statements = new BitSet(new long[] { 4L });
        // 19059048904 = 2^34 + 2^30 + 2^29 + 2^28 + 2^17 + 256 + 128 + 64 + 8, which is exactly
        // the statement lookahead set of types 34, 30, 29, 28, 17, 8, 7 and 6, plus UP (3).
        FOLLOW_statement_in_statements = new BitSet(new long[] { 19059048904L });
        FOLLOW_expression_in_statement = new BitSet(new long[] { 2L });
        FOLLOW_8_in_statement = new BitSet(new long[] { 2L });
        FOLLOW_7_in_expression = new BitSet(new long[] { 4L });
        FOLLOW_29_in_expression_alt1 = new BitSet(new long[] { 4L });
        FOLLOW_37_in_expression_alt1 = new BitSet(new long[] { 8L });
        FOLLOW_28_in_expression_alt1 = new BitSet(new long[] { 4L });
        FOLLOW_38_in_expression_alt1 = new BitSet(new long[] { 8L });
        FOLLOW_6_in_expression = new BitSet(new long[] { 4L });
        FOLLOW_29_in_expression_alt2 = new BitSet(new long[] { 4L });
        FOLLOW_37_in_expression_alt2 = new BitSet(new long[] { 8L });
        FOLLOW_28_in_expression_alt2 = new BitSet(new long[] { 4L });
        FOLLOW_38_in_expression_alt2 = new BitSet(new long[] { 8L });
        FOLLOW_28_in_expression_alt3 = new BitSet(new long[] { 4L });
        FOLLOW_38_in_expression_alt3 = new BitSet(new long[] { 8L });
        FOLLOW_30_in_expression = new BitSet(new long[] { 4L });
        FOLLOW_47_in_expression = new BitSet(new long[] { 8L });
        FOLLOW_29_in_expression_alt5 = new BitSet(new long[] { 4L });
        FOLLOW_37_in_expression_alt5 = new BitSet(new long[] { 8L });
        FOLLOW_functionCall_in_expression = new BitSet(new long[] { 2L });
        FOLLOW_17_in_expression = new BitSet(new long[] { 4L });
        // The same value as the statements set less 256 and 8: after the assignment target, only
        // an expression start may follow, with neither type 8 nor UP allowed.
        FOLLOW_37_in_expression_alt7 = new BitSet(new long[] { 19059048640L });
        FOLLOW_expression_in_expression = new BitSet(new long[] { 8L });
        FOLLOW_34_in_functionCall = new BitSet(new long[] { 4L });
        // 524288 is 2^19, so the function name must be followed by the type 19 argument list node.
        FOLLOW_37_in_functionCall = new BitSet(new long[] { 524288L });
        FOLLOW_19_in_functionCall = new BitSet(new long[] { 4L });
        // Expression starts plus UP (bit 3): after one argument, another argument or the end of
        // the list may follow.
        FOLLOW_expression_in_functionCall = new BitSet(new long[] { 19059048648L });
    }
}
