/*
 * Walks a parsed script tree with ANTLR's tree-parser machinery and runs the script as it goes.
 * runScript binds the datasets to the ScriptContext and descends through executeStatements,
 * executeStatement and evaluateExpression, which match node types and call the context's handler
 * and an ExpressionBuilder for variables, functions and arithmetic. While-loops, if-branches and
 * user function bodies are first skipped with matchAny, then walked by pushing a node index on the
 * ScriptNodeStream and popping it afterward. A LoopFrame per active loop, whose flag marks a
 * break, and a FunctionFrame per active call, which a return clears, let executeStatement consume
 * later statements without running them. setContext must come before runScript; string constants
 * and decision tables are decoded once when the class loads.
 */
package ixnenia.script;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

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

import ixnenia.ApplicationState;
import ixnenia.Main;
import ixnenia.core.Dataset;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.plugin.PlotPlugin;

/**
 * Script Syntax Tree evaluator
 * This class is responsible for execution scripts
 */
public class ScriptTreeEvaluator extends TreeParser
{
    /**
     * Names indexed by token type, which ANTLR obtains through getTokenNames when it formats
     * recognition errors; the static initializer fills the array from decoded constants.
     */
    public static final String[] tokenNames;

    /**
     * Node type numbers that the LA switches and match calls compare against; EOF is ANTLR's end
     * marker. The FOLLOW bit sets further down use these same numbers as bit positions, so
     * renumbering a type means every set that mentions it changes too.
     */
    public static final int EOF = -1;
    public static final int T__59 = 59;
    public static final int T__60 = 60;
    public static final int T__61 = 61;
    public static final int T__62 = 62;
    public static final int T__63 = 63;
    public static final int T__64 = 64;
    public static final int T__65 = 65;
    public static final int T__66 = 66;
    public static final int T__67 = 67;
    public static final int T__68 = 68;
    public static final int T__69 = 69;
    public static final int T__70 = 70;
    public static final int T__71 = 71;
    public static final int T__72 = 72;
    public static final int T__73 = 73;
    public static final int T__74 = 74;
    public static final int T__75 = 75;
    public static final int T__76 = 76;
    public static final int T__77 = 77;
    public static final int T__78 = 78;
    public static final int T__79 = 79;
    public static final int T__80 = 80;
    public static final int T__81 = 81;
    public static final int T__82 = 82;
    public static final int T__83 = 83;
    public static final int T__84 = 84;
    public static final int T__85 = 85;
    public static final int T__86 = 86;
    public static final int T__87 = 87;
    public static final int T__88 = 88;
    public static final int T__89 = 89;
    public static final int T__90 = 90;
    public static final int T__91 = 91;
    public static final int T__92 = 92;
    public static final int T__93 = 93;
    public static final int T__94 = 94;
    public static final int TOKEN_4 = 4;
    public static final int TOKEN_5 = 5;
    public static final int TOKEN_POST_ADD = 6;
    public static final int TOKEN_PRE_ADD = 7;
    public static final int TOKEN_NOP = 8;
    public static final int TOKEN_9 = 9;
    public static final int TOKEN_10 = 10;
    public static final int TOKEN_DEFAULTSET = 11;
    public static final int TOKEN_SETVAR = 12;
    public static final int TOKEN_13 = 13;
    public static final int TOKEN_14 = 14;
    public static final int TOKEN_STATEMENTS = 15;
    public static final int TOKEN_16 = 16;
    public static final int TOKEN_ASSIGN = 17;
    public static final int TOKEN_CONDITION = 18;
    public static final int TOKEN_ARGUMENTS = 19;
    public static final int TOKEN_FUNCTIONCALL = 20;
    public static final int TOKEN_ELEMENT = 21;
    public static final int TOKEN_NEGATE = 22;
    public static final int TOKEN_NOT = 23;
    public static final int TOKEN_24 = 24;
    public static final int TOKEN_OPTIONS = 25;
    public static final int TOKEN_26 = 26;
    public static final int TOKEN_STATEMENT_LIST = 27;
    public static final int TOKEN_CONSTANT = 28;
    public static final int TOKEN_VARIABLE = 29;
    public static final int TOKEN_STRING = 30;
    public static final int TOKEN_31 = 31;
    public static final int TOKEN_PROPERTY = 32;
    public static final int TOKEN_ELEMENT_PROPERTY = 33;
    public static final int TOKEN_FUNCTION = 34;
    public static final int TOKEN_INDEX = 35;
    public static final int TOKEN_INDEXALT = 36;
    public static final int TOKEN_IDENTIFIER = 37;
    public static final int TOKEN_NUMBER = 38;
    public static final int TOKEN_RETURN = 39;
    public static final int TOKEN_READ = 40;
    public static final int TOKEN_PRINT = 41;
    public static final int TOKEN_PRINTLN = 42;
    public static final int TOKEN_BREAK = 43;
    public static final int TOKEN_WHILE = 44;
    public static final int TOKEN_IF = 45;
    public static final int TOKEN_46 = 46;
    public static final int TOKEN_TEXT = 47;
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
     * Field initializers run after the superclass constructor has stored the stream in input, so
     * this cast sees the stream passed to the constructor; any TreeNodeStream that is not a
     * ScriptNodeStream fails with ClassCastException while the evaluator is being built. The
     * push/pop calls that re-walk loop, branch and function subtrees all go through this
     * reference.
     */
    ScriptNodeStream nodeStream = (ScriptNodeStream) input;
    HashMap cache = new HashMap();
    /**
     * runScript hands this to the context as the output dataset, and dataset below as the input
     * dataset; both are read only at that moment, so later setter calls do not reach a script that
     * is already running.
     */
    Dataset benchmarkDataset;
    Dataset dataset;
    /**
     * Shared helper for comparisons, arithmetic, logic and literal nodes; runScript registers it
     * with the handler and gives it the context before the first statement is walked, and every
     * expression handler below passes its errors to its attachError.
     */
    ExpressionBuilder operations = new ExpressionBuilder();
    boolean ignoreErrors;
    List<Dataset> datasets;
    ScriptContext context;
    /**
     * Holds one label per executeStatement entered and not yet finished; getErrorMessage reads the
     * top entry, and every push in this class uses errorMessages[3].
     */
    Stack ruleStack = new Stack();
    /**
     * One LoopFrame per while loop being executed, innermost on top; break sets the top frame's
     * flag, so a break only ever ends the innermost loop.
     */
    protected Stack blockStack = new Stack();
    /**
     * One FunctionFrame per call being executed by evaluateFunctionCall; return stores its value
     * in the top frame and clears flagOne, which executeStatement and evaluateLoop check to stop
     * running the rest of that call's body.
     */
    protected Stack frameStack = new Stack();
    protected PredictionDfa predictor = new PredictionDfa(this, this);

    /**
     * Packed decision tables in ANTLR's run-length format; the static initializer decodes these
     * strings and unpacks them into the arrays declared after them.
     */
    static final String DFA_eofS;
    static final String DFA_eotS;
    static final String DFA_minS;
    static final String DFA_maxS;
    static final String DFA_acceptS;
    static final String DFA_specialS;
    static final String[] DFA_transitionS;
    static final short[] DFA_eot;
    static final short[] DFA_eof;
    static final char[] DFA_min;
    static final char[] DFA_max;
    static final short[] DFA_accept;
    static final short[] DFA_special;
    static final short[][] DFA_transition;

    /**
     * Decoded texts used by position: 0 and 1 by readInt, 2 by evaluateLoop, 3 as the rule label
     * in executeStatement, 4 by getErrorMessage, 5 as the grammar file name, 6 by evaluateIf, 7 as
     * the marker compared in evaluateFunctionCall, 8 and 9 for the unknown-function dialog.
     */
    private static final String[] errorMessages;

    /**
     * Runs once at class load; the encoded table strings must be assigned before the DFA.unpack
     * calls further down read them, which is why the decoding steps come first.
     */
    static
    {
        // Each constant goes through prepareChars and then unscramble; both steps XOR characters,
        // so the stored text becomes readable only after the two run in this order.
        DFA_maxS = unscramble(prepareChars(""));
        DFA_eotS = unscramble(prepareChars(""));
        DFA_specialS = unscramble(prepareChars(""));
        DFA_minS = unscramble(prepareChars(""));
        DFA_eofS = unscramble(prepareChars(""));
        DFA_acceptS = unscramble(prepareChars(""));

        errorMessages = new String[] {
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars(""))
        };

        tokenNames = new String[] {
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")),
            unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars("")), unscramble(prepareChars(""))
        };

        // One packed row per DFA state; entries written as plain literals are used as they stand,
        // the others go through the same two decoding steps as the strings above.
        DFA_transitionS = new String[] {
            unscramble(prepareChars("")),
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            unscramble(prepareChars("")),
            "", "",
            unscramble(prepareChars("")),
            unscramble(prepareChars("")),
            "", "", ""
        };

        // unpackEncodedString expands the run-length pairs into short arrays; the min and max
        // tables use the char variant because they hold node type bounds.
        DFA_eot = DFA.unpackEncodedString(DFA_eotS);
        // the end-of-file table is unpacked from the same encoding as the end-of-token table
        DFA_eof = DFA.unpackEncodedString(DFA_eotS);
        DFA_min = DFA.unpackEncodedStringToUnsignedChars(DFA_minS);
        DFA_max = DFA.unpackEncodedStringToUnsignedChars(DFA_maxS);
        DFA_accept = DFA.unpackEncodedString(DFA_acceptS);
        DFA_special = DFA.unpackEncodedString(DFA_specialS);

        // Every transition row is unpacked on its own, so DFA_transition gets exactly one row per
        // entry of DFA_transitionS, in the same order.
        int numStates = DFA_transitionS.length;
        DFA_transition = new short[numStates][];
        for (int i = 0; i < numStates; i++)
        {
            DFA_transition[i] = DFA.unpackEncodedString(DFA_transitionS[i]);
        }
    }

    /**
     * Follow sets handed to pushFollow and match; ANTLR's recover uses the sets on its follow
     * stack to resynchronise after an error. Each long holds 64 token types, bit n standing for
     * type n: 2L is bit 1, 4L bit 2 (DOWN) and 8L bit 3 (UP).
     */
    public static final BitSet FOLLOW_executeStatements_in_runScript = new BitSet(new long[]{0L});
    public static final BitSet FOLLOW_EOF_in_runScript = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_TOKEN_DEFAULTSET_in_executeOption = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_executeOption_default = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_SETVAR_in_executeOption = new BitSet(new long[]{4L});
    /**
     * Only bit 38 is set (2^38 = 274877906944), which is TOKEN_NUMBER, the node that must follow
     * the variable name inside a SETVAR node.
     */
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_executeOption_setvar = new BitSet(new long[]{274877906944L});
    public static final BitSet FOLLOW_TOKEN_NUMBER_in_executeOption = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_STATEMENTS_in_executeStatements = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_OPTIONS_in_executeStatements = new BitSet(new long[]{4L});
    /**
     * 6152 = 4096 + 2048 + 8 sets bits 12, 11 and 3: after one option may come another SETVAR,
     * another DEFAULTSET, or the UP that closes the OPTIONS node.
     */
    public static final BitSet FOLLOW_executeOption_in_executeStatements = new BitSet(new long[]{6152L});
    public static final BitSet FOLLOW_TOKEN_STATEMENT_LIST_in_executeStatements = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_executeStatement_in_executeStatements = new BitSet(new long[]{70069991408072L, 8371968L});
    public static final BitSet FOLLOW_evaluateExpression_in_executeStatement = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_TOKEN_RETURN_in_executeStatement = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_executeStatement_return = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_READ_in_executeStatement = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_executeStatement_read = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_PRINT_in_executeStatement = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_executeStatement_print = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_PRINTLN_in_executeStatement = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_TOKEN_BREAK_in_executeStatement = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_evaluateIf_in_executeStatement = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_evaluateLoop_in_executeStatement = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_executeStatements_in_executeStatement = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_TOKEN_NOP_in_executeStatement = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_TOKEN_WHILE_in_evaluateLoop = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_IF_in_evaluateIf = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_CONDITION_in_evaluateIf = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateIf = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_evaluateIdentifier_in_evaluateExpression = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_evaluateStringLiteral_in_evaluateExpression = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_T__76_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__76_left = new BitSet(new long[]{251003011264L, 8371968L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__76_right = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_T__77_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__77_left = new BitSet(new long[]{251003011264L, 8371968L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__77_right = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_T__79_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__79_left = new BitSet(new long[]{251003011264L, 8371968L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__79_right = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_T__80_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__80_left = new BitSet(new long[]{251003011264L, 8371968L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__80_right = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_T__82_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__82_left = new BitSet(new long[]{251003011264L, 8371968L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__82_right = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_T__81_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__81_left = new BitSet(new long[]{251003011264L, 8371968L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__81_right = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_T__83_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__83_left = new BitSet(new long[]{251003011264L, 8371968L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__83_right = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_T__84_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__84_left = new BitSet(new long[]{251003011264L, 8371968L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__84_right = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_T__85_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__85_left = new BitSet(new long[]{251003011264L, 8371968L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__85_right = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_T__86_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__86_left = new BitSet(new long[]{251003011264L, 8371968L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_T__86_right = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_PRE_ADD_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_VARIABLE_in_evaluateExpression_preAdd = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_preAdd = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_CONSTANT_in_evaluateExpression_preAdd = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_NUMBER_in_evaluateExpression_preAdd = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_POST_ADD_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_VARIABLE_in_evaluateExpression_postAdd = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_postAdd = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_CONSTANT_in_evaluateExpression_postAdd = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_NUMBER_in_evaluateExpression_postAdd = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_NOT_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_not = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_NEGATE_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_negate = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_CONSTANT_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_NUMBER_in_evaluateExpression = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_STRING_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_TEXT_in_evaluateExpression = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_VARIABLE_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_variable = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_ELEMENT_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_element = new BitSet(new long[]{251003011264L, 8371968L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_element = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_property = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_PROPERTY_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_propertyName = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_ELEMENT_PROPERTY_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_elementProperty = new BitSet(new long[]{251003011264L, 8371968L});
    /**
     * 4294967296 = 2^32 sets only bit 32, TOKEN_PROPERTY, the node that must follow the index
     * expression inside an ELEMENT_PROPERTY node.
     */
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_elementProperty = new BitSet(new long[]{4294967296L});
    public static final BitSet FOLLOW_TOKEN_PROPERTY_in_evaluateExpression_elementProperty = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_elementPropertyName = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_evaluateFunctionCall_in_evaluateExpression = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_TOKEN_ASSIGN_in_evaluateExpression_function = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_function = new BitSet(new long[]{17179869184L});
    public static final BitSet FOLLOW_executeBlock_in_evaluateExpression = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_ASSIGN_in_evaluateExpression = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_assign = new BitSet(new long[]{251003011264L, 8371968L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_assign = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_ASSIGN_in_evaluateExpression_elementAssign = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_ELEMENT_in_evaluateExpression_elementAssign = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_elementAssign = new BitSet(new long[]{251003011264L, 8371968L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_elementIndex = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateExpression_elementValue = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_evaluateIndexedValue_in_evaluateExpression = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_evaluateIndexedValueAlt_in_evaluateExpression = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_TOKEN_INDEX_in_evaluateIndexedValue = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_NUMBER_in_evaluateIndexedValue = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_INDEXALT_in_evaluateIndexedValueAlt = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_NUMBER_in_evaluateIndexedValueAlt = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TOKEN_FUNCTION_in_executeBlock = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_executeBlock = new BitSet(new long[]{524288L});
    public static final BitSet FOLLOW_TOKEN_ARGUMENTS_in_executeBlock = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_executeBlock = new BitSet(new long[]{251003011272L, 8371968L});
    public static final BitSet FOLLOW_set_in_evaluateIdentifier = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateIdentifier = new BitSet(new long[]{-16L, 2147483647L});
    public static final BitSet FOLLOW_set_in_evaluateStringLiteral = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateStringLiteral = new BitSet(new long[]{-16L, 2147483647L});
    public static final BitSet FOLLOW_TOKEN_FUNCTIONCALL_in_evaluateFunctionCall = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_TOKEN_IDENTIFIER_in_evaluateFunctionCall = new BitSet(new long[]{524288L});
    public static final BitSet FOLLOW_TOKEN_ARGUMENTS_in_evaluateFunctionCall = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_evaluateExpression_in_evaluateFunctionCall = new BitSet(new long[]{251003011272L, 8371968L});

    /**
     * Starts with a fresh RecognizerSharedState, so the error counters and follow stack belong to
     * this evaluator alone.
     */
    public ScriptTreeEvaluator(TreeNodeStream input)
    {
        this(input, new RecognizerSharedState());
    }

    /**
     * Supplying a state lets callers share it with another recognizer; the stream must be a
     * ScriptNodeStream because of the cast in the nodeStream field.
     */
    public ScriptTreeEvaluator(TreeNodeStream input, RecognizerSharedState state) 
    {
        super(input, state);
    }

    /**
     * ANTLR indexes this array by token type when building error texts, so its order has to follow
     * the type numbers above.
     */
    @Override
    public String[] getTokenNames()
    {
        return tokenNames;
    }

    /**
     * Returns a decoded constant, entry 5 of errorMessages, rather than a literal.
     */
    public String getGrammarFileName()
    {
        return errorMessages[5];
    }

    /**
     * ANTLR's reportError reaches this method through displayRecognitionError; outside any
     * statement it returns the library's text unchanged, but while a statement is being executed
     * it throws instead, so the recover call that follows reportError is not reached for errors
     * inside statements.
     */
    @Override
    public String getErrorMessage(RecognitionException e, String[] tokenNames)
    {
        String retv = super.getErrorMessage(e, tokenNames);

        if (ruleStack.size() <= 0)
        {
            return retv;
        }
        // The label on top of ruleStack is appended so the message names the rule that was active
        // when matching failed.
        retv = retv + " " + ruleStack.peek();

        // The thrown ScriptExecutionException is caught by executeStatement, which reports its
        // message to the context and rethrows it.
        throw new ScriptExecutionException(errorMessages[4] + retv);
    }

    /**
     * Delegates to the context's handler, so setContext must have been called first.
     */
    public List<PlotPlugin> getPlots()
    {
        return context.handler.getPlots();
    }

    public void setIgnoreErrors(boolean ignore)
    {
        ignoreErrors = ignore;
    }

    /**
     * Read once by runScript, which passes it to the context as the input dataset.
     */
    public void setDataset(Dataset ds)
    {
        dataset = ds;
    }

    /**
     * Read once by runScript, which passes it to the context as the output dataset.
     */
    public void setBenchmarkDataset(Dataset ds)
    {
        this.benchmarkDataset = ds;
    }

    public void setDatasets(List<Dataset> datasets)
    {
        this.datasets = datasets;
    }

    public ScriptContext getContext() 
    {
        return context;
    }

    /**
     * Must be called before runScript, getPlots or any walk method, since each of them
     * dereferences context or its handler.
     */
    public void setContext(ScriptContext context) 
    {
        this.context = context;
    }

    /**
     * Backs the READ statement: prints a prompt and parses one line from standard input as an int.
     */
    public int readInt()
    {
        // A new reader is wrapped around System.in on each call; the method neither keeps nor
        // closes it.
        final BufferedReader r = new BufferedReader(new InputStreamReader(System.in));

        try
        {
            System.out.print(errorMessages[1]);
            // At end of input readLine returns null and parseInt(null) throws
            // NumberFormatException, so that case also ends in the catch below.
            return Integer.parseInt(r.readLine());
        }
        catch (IOException | NumberFormatException e)
        {
            this.context.reportError(errorMessages[0] + e.getMessage());
            // -1 marks failure after the error has been passed to the context; the caller cannot
            // tell it from a typed -1, and executeStatement stores it in the variable either way.
            return -1;
        }
    }

    /**
     * Entry point: binds the datasets to the context, prepares operations, then walks the one root
     * STATEMENTS tree and requires EOF right after it.
     */
    public final void runScript() throws RecognitionException
    {
        // These two calls read the dataset fields, so setDataset and setBenchmarkDataset must come
        // before this method to take effect.
        this.context.setInputDataset(this.dataset);
        this.context.setOutputDataset(this.benchmarkDataset);

        // operations is registered with the handler and then given the context, both before any
        // statement can call into it.
        this.context.handler.runStatement(operations);
        operations.setContext(context);

        try
        {
            // Each pushFollow is balanced by state._fsp-- once the called rule returns, keeping
            // ANTLR's follow stack at the depth recover expects; the same pairing appears around
            // every rule call below.
            pushFollow(FOLLOW_executeStatements_in_runScript);
            executeStatements();
            state._fsp--;

            // Any node left after the root subtree fails this match and goes through reportError
            // and recover below.
            match(input, EOF, FOLLOW_EOF_in_runScript);
        }
        catch (RecognitionException re)
        {
            // Inside a statement getErrorMessage throws instead of returning, so execution
            // failures surface as ScriptExecutionException rather than reaching recover.
            reportError(re);
            recover(input, re);
        }
    }

    /**
     * Walks one node of the OPTIONS list, either ^(DEFAULTSET IDENTIFIER) or ^(SETVAR IDENTIFIER
     * NUMBER), and hands it to the handler as it is matched.
     */
    public final void executeOption() throws RecognitionException
    {
        try
        {
            int alt13;
            // Only the type of the next node picks the branch; executeStatements calls this only
            // after checking for one of these two types, so the default case is reached only when
            // the method is called from elsewhere.
            switch (input.LA(1))
            {
                case TOKEN_DEFAULTSET:
                    alt13 = 1;
                    break;
                case TOKEN_SETVAR:
                    alt13 = 2;
                    break;
                default:
                    throw new NoViableAltException("", 1, 0, input);
            }

            switch (alt13)
            {
                case 1 :
                {
                    match(input, TOKEN_DEFAULTSET, FOLLOW_TOKEN_DEFAULTSET_in_executeOption);

                    // DOWN and UP are ANTLR's markers for entering and leaving a node's children;
                    // matching them checks that the name really sits inside the DEFAULTSET node.
                    match(input, Token.DOWN, null);
                    CommonTree name = (CommonTree) match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_executeOption_default);

                    match(input, Token.UP, null);

                    // The name's text goes to declareDefault; match returns the matched node, so
                    // name is the IDENTIFIER child.
                    this.context.handler.declareDefault(name != null ? name.getText() : null);
                }
                break;
                case 2 :
                {
                    match(input, TOKEN_SETVAR, FOLLOW_TOKEN_SETVAR_in_executeOption);

                    match(input, Token.DOWN, null);
                    CommonTree name = (CommonTree) match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_executeOption_setvar);

                    CommonTree value = (CommonTree) match(input, TOKEN_NUMBER, FOLLOW_TOKEN_NUMBER_in_executeOption);

                    match(input, Token.UP, null);

                    // The number text is parsed with Integer.parseInt, so for example "3" becomes
                    // 3; a text such as "3.5" raises NumberFormatException, which the catch below
                    // does not handle.
                    this.context.handler.declareVariable(name != null ? name.getText() : null, Integer.valueOf(Integer.parseInt(value != null ? value.getText() : null)));
                }
                break;
            }
        }
        catch (RecognitionException re)
        {
            reportError(re);
            recover(input, re);
        }
    }

    /**
     * Walks ^(STATEMENTS ^(OPTIONS option*) ^(STATEMENT_LIST statement*)), applying the options
     * and then executing each statement in order, all between pushScope and popScope on the
     * handler.
     */
    public final void executeStatements() throws RecognitionException
    {
        // The scope is pushed before any node is matched, so option declarations and statements of
        // this block all run inside it.
        context.handler.pushScope();

        try
        {
            match(input, TOKEN_STATEMENTS, FOLLOW_TOKEN_STATEMENTS_in_executeStatements);

            match(input, Token.DOWN, null);
            // OPTIONS is mandatory here even when it has no children; only its child list is
            // optional.
            match(input, TOKEN_OPTIONS, FOLLOW_TOKEN_OPTIONS_in_executeStatements);

            // A node with no children has no DOWN/UP pair in an ANTLR node stream, so an empty
            // OPTIONS list is recognised by the missing DOWN and skipped.
            if (input.LA(1) == Token.DOWN)
            {
                match(input, Token.DOWN, null);
                loop2:
                while (true)
                {
                    int alt2 = 2;
                    switch (input.LA(1))
                    {
                        case TOKEN_DEFAULTSET:
                        case TOKEN_SETVAR:
                            alt2 = 1;
                            break;
                    }

                    switch (alt2)
                    {
                        case 1 :
                            pushFollow(FOLLOW_executeOption_in_executeStatements);
                            executeOption();
                            state._fsp--;
                            break;

                        default:
                            break loop2;
                    }
                }
                match(input, Token.UP, null);
            }

            // STATEMENT_LIST follows the same rule: no DOWN after it means the block has no
            // statements, and only the closing UP of STATEMENTS remains.
            match(input, TOKEN_STATEMENT_LIST, FOLLOW_TOKEN_STATEMENT_LIST_in_executeStatements);

            if (input.LA(1) == Token.DOWN)
            {
                match(input, Token.DOWN, null);
                loop3:
                while (true)
                {
                    // The loop goes on while the next node can start a statement; on any other
                    // type, normally the UP closing the list, alt3 stays 2 and the loop ends.
                    int alt3 = 2;
                    switch (input.LA(1))
                    {
                        case TOKEN_POST_ADD:
                        case TOKEN_PRE_ADD:
                        case TOKEN_NOP:
                        case TOKEN_STATEMENTS:
                        case TOKEN_ASSIGN:
                        case TOKEN_FUNCTIONCALL:
                        case TOKEN_ELEMENT:
                        case TOKEN_NEGATE:
                        case TOKEN_NOT:
                        case TOKEN_CONSTANT:
                        case TOKEN_VARIABLE:
                        case TOKEN_STRING:
                        case TOKEN_ELEMENT_PROPERTY:
                        case TOKEN_INDEX:
                        case TOKEN_INDEXALT:
                        case TOKEN_IDENTIFIER:
                        case TOKEN_RETURN:
                        case TOKEN_READ:
                        case TOKEN_PRINT:
                        case TOKEN_PRINTLN:
                        case TOKEN_BREAK:
                        case TOKEN_WHILE:
                        case TOKEN_IF:
                        case T__72:
                        case T__73:
                        case T__74:
                        case T__75:
                        case T__76:
                        case T__77:
                        case T__79:
                        case T__80:
                        case T__81:
                        case T__82:
                        case T__83:
                        case T__84:
                        case T__85:
                        case T__86:
                            alt3 = 1;
                            break;
                    }

                    switch (alt3)
                    {
                        case 1 :
                            pushFollow(FOLLOW_executeStatement_in_executeStatements);
                            executeStatement();
                            state._fsp--;
                            break;

                        default:
                            break loop3;
                    }
                }
                match(input, Token.UP, null);
            }

            // This UP closes the STATEMENTS node itself, after the UP that closed STATEMENT_LIST.
            match(input, Token.UP, null);

            // The scope is popped only after the whole subtree has matched, so nested STATEMENTS
            // nodes push and pop in last-in first-out order.
            context.handler.popScope();
        }
        catch (RecognitionException re)
        {
            reportError(re);
            recover(input, re);
        }
    }

    /**
     * Executes one statement node, but first skips it, consuming the whole subtree with matchAny,
     * when the current function has already returned or the innermost loop has hit a break.
     */
    public final void executeStatement() throws RecognitionException
    {
        // The label pushed here is what getErrorMessage appends; it is popped again after the
        // statement finishes.
        ruleStack.push(errorMessages[3]);

        try
        {
            // With no active call frameStack.peek throws EmptyStackException, caught below, and
            // the statement runs normally; a cleared flagOne means a return already ran in this
            // call.
            if (!((FunctionFrame) frameStack.peek()).flagOne)
            {
                // matchAny consumes the current node together with its whole subtree, so the
                // stream moves past the skipped statement without evaluating anything inside it.
                matchAny(input);
                return;
            }
        }
        catch (EmptyStackException ignored)
        {
            // no function frame: nothing returned yet
        }

        try
        {
            // The top of blockStack is always the innermost running loop; once its flag is set by
            // break, every remaining statement of the loop body is consumed unexecuted until
            // evaluateLoop sees the flag.
            if (((LoopFrame) blockStack.peek()).flag)
            {
                matchAny(input);
                return;
            }
        }
        catch (EmptyStackException ignored)
        {
            // an empty block stack means there is no loop to leave
        }

        try
        {
            // Expression-starting node types all go to alternative 1; statement keywords each have
            // their own alternative, and any other type ends in NoViableAltException.
            int alt17;
            switch (input.LA(1))
            {
                case TOKEN_POST_ADD:
                case TOKEN_PRE_ADD:
                case TOKEN_ASSIGN:
                case TOKEN_FUNCTIONCALL:
                case TOKEN_ELEMENT:
                case TOKEN_NEGATE:
                case TOKEN_NOT:
                case TOKEN_CONSTANT:
                case TOKEN_VARIABLE:
                case TOKEN_STRING:
                case TOKEN_ELEMENT_PROPERTY:
                case TOKEN_INDEX:
                case TOKEN_INDEXALT:
                case TOKEN_IDENTIFIER:
                case T__72:
                case T__73:
                case T__74:
                case T__75:
                case T__76:
                case T__77:
                case T__79:
                case T__80:
                case T__81:
                case T__82:
                case T__83:
                case T__84:
                case T__85:
                case T__86:
                    alt17 = 1;
                    break;
                case TOKEN_RETURN:
                    alt17 = 2;
                    break;
                case TOKEN_READ:
                    alt17 = 3;
                    break;
                case TOKEN_PRINT:
                    alt17 = 4;
                    break;
                case TOKEN_PRINTLN:
                    alt17 = 5;
                    break;
                case TOKEN_BREAK:
                    alt17 = 6;
                    break;
                case TOKEN_IF:
                    alt17 = 7;
                    break;
                case TOKEN_WHILE:
                    alt17 = 8;
                    break;
                case TOKEN_STATEMENTS:
                    alt17 = 9;
                    break;
                case TOKEN_NOP:
                    alt17 = 10;
                    break;
                default:
                    throw new NoViableAltException("", 4, 0, input);
            }

            switch (alt17)
            {
                case 1 :
                {
                    pushFollow(FOLLOW_evaluateExpression_in_executeStatement);
                    evaluateExpression();
                    state._fsp--;
                }
                break;
                case 2:
                {
                    // The return value is evaluated inside the RETURN node, then stored in the top
                    // FunctionFrame with flagOne cleared, which stops the rest of the call's body
                    // and any loops around it.
                    match(input, TOKEN_RETURN, FOLLOW_TOKEN_RETURN_in_executeStatement);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_evaluateExpression_in_executeStatement_return);
                    ExpressionWalkResult value1 = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    ((FunctionFrame) frameStack.peek()).value = value1 != null ? value1.tree : null;
                    ((FunctionFrame) frameStack.peek()).flagOne = false;
                }
                break;
                case 3:
                {
                    match(input, TOKEN_READ, FOLLOW_TOKEN_READ_in_executeStatement);

                    match(input, Token.DOWN, null);
                    CommonTree x = (CommonTree) match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_executeStatement_read);

                    match(input, Token.UP, null);

                    // The identifier's text names the variable; readInt's result is boxed as an
                    // Integer, so a read variable holds an Integer rather than the Double produced
                    // by constants.
                    this.context.handler.assign(x != null ? x.getText() : null, Integer.valueOf(this.readInt()));
                }
                break;
                case 4:
                {
                    match(input, TOKEN_PRINT, FOLLOW_TOKEN_PRINT_in_executeStatement);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_evaluateExpression_in_executeStatement_print);
                    ExpressionWalkResult value2 = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    // System.out.print of an Object uses String.valueOf, so a null result prints
                    // as the text null; nothing is printed after it.
                    System.out.print(value2 != null ? value2.tree : null);
                }
                break;
                case 5:
                {
                    match(input, TOKEN_PRINTLN, FOLLOW_TOKEN_PRINTLN_in_executeStatement);

                    // PRINTLN has no children; it only ends the current output line.
                    System.out.println("");
                }
                break;
                case 6:
                {
                    // The statement only sets the innermost LoopFrame's flag; the remaining body
                    // statements are skipped by the check at the top of executeStatement, and
                    // evaluateLoop leaves on its next pass.
                    match(input, TOKEN_BREAK, FOLLOW_TOKEN_BREAK_in_executeStatement);

                    ((LoopFrame) blockStack.peek()).flag = true;
                }
                break;
                case 7:
                {
                    pushFollow(FOLLOW_evaluateIf_in_executeStatement);
                    evaluateIf();
                    state._fsp--;
                }
                break;
                case 8:
                {
                    pushFollow(FOLLOW_evaluateLoop_in_executeStatement);
                    evaluateLoop();
                    state._fsp--;
                }
                break;
                case 9:
                {
                    pushFollow(FOLLOW_executeStatements_in_executeStatement);
                    executeStatements();
                    state._fsp--;
                }
                break;
                case 10:
                {
                    match(input, TOKEN_NOP, FOLLOW_TOKEN_NOP_in_executeStatement);
                }
                break;
            }

            // Reached only on normal completion; the label pushed at the start comes off here.
            ruleStack.pop();
        }
        catch (ScriptExecutionException msee)
        {
            // The expression handlers pass their message to operations.attachError and set it to
            // null before rethrowing, so only exceptions raised without that step, such as from
            // getErrorMessage, are reported to the context here.
            if (msee.getMessage() != null)
            {
                this.context.reportError(msee.getMessage());
            }

            // Rethrown so the failure ends every enclosing statement, loop and call up to
            // runScript's caller.
            throw msee;
        }
        catch (RecognitionException re)
        {
            reportError(re);
            recover(input, re);
        }
    }

    /**
     * Runs ^(WHILE condition body): both children are first consumed unevaluated, then the
     * condition and body are walked again by node index for as many passes as the condition
     * allows.
     */
    public final LoopWalkResult evaluateLoop() throws RecognitionException
    {
        // The frame is pushed before anything is matched and popped in finally, so nested loops
        // always see their own frame on top.
        blockStack.push(new LoopFrame());

        LoopWalkResult retval = new LoopWalkResult();
        // LT(1) is the WHILE node itself; its child 0 is the condition and child 1 the body.
        retval.start = input.LT(1);

        try
        {
            match(input, TOKEN_WHILE, FOLLOW_TOKEN_WHILE_in_evaluateLoop);

            match(input, Token.DOWN, null);
            // These two matchAny calls consume the condition and body subtrees without running
            // them, leaving the stream after the WHILE node for when the loop ends.
            matchAny(input);
            matchAny(input);
            match(input, Token.UP, null);

            // The body is a single statement node; a multi-statement body arrives as one
            // STATEMENTS node, which executeStatement walks with its own scope.
            CommonTree loopStat = (CommonTree) ((CommonTree) retval.start).getChild(1);

            CommonTree condStat = (CommonTree) ((CommonTree) retval.start).getChild(0);

            ((LoopFrame) blockStack.peek()).flag = false;

            while (true)
            {
                // leave the loop after a break, and after a return of the function it is in
                if (((LoopFrame) blockStack.peek()).flag || (!frameStack.isEmpty() && !((FunctionFrame) frameStack.peek()).flagOne))
                {
                    break;
                }
                // Pushing the condition's node index lets evaluateExpression walk the condition
                // again; the matching pop must run before the body is pushed. For while (i < 3)
                // with i starting at 0, the condition is walked four times and the body three
                // times.
                nodeStream.push(nodeStream.getNodeIndex(condStat));
                ExpressionWalkResult t1 = evaluateExpression();

                // The condition must produce a Boolean; any other value ends the script with an
                // error naming the value's class.
                if (!(t1.tree instanceof Boolean))
                {
                    throw new ScriptExecutionException(errorMessages[2] + t1.tree.getClass().getSimpleName());
                }
                boolean value = (Boolean) t1.tree;

                // Popping restores the stream position saved by the push, before either the body
                // is walked or the loop is left.
                nodeStream.pop();

                if (!value)
                {
                    break;
                }

                // The body is run through executeStatement, so the break and return checks at its
                // start apply to it on every pass.
                nodeStream.push(nodeStream.getNodeIndex(loopStat));
                executeStatement();
                nodeStream.pop();
            }
        }
        catch (RecognitionException re)
        {
            reportError(re);
            recover(input, re);
        }
        finally
        {
            // Runs whether the loop ended normally, by break, by return or by exception, keeping
            // blockStack in step with the loops still running.
            blockStack.pop();
        }
        return retval;
    }

    /**
     * Runs ^(IF ^(CONDITION expr) thenBranch elseBranch): the condition is evaluated in place,
     * both branches are consumed, and only the chosen branch is then walked by node index.
     */
    public final IfWalkResult evaluateIf() throws RecognitionException
    {
        IfWalkResult retval = new IfWalkResult();
        retval.start = input.LT(1);

        try
        {
            match(input, TOKEN_IF, FOLLOW_TOKEN_IF_in_evaluateIf);

            match(input, Token.DOWN, null);
            // The condition expression sits one level deeper, inside the CONDITION node, so there
            // are two DOWN markers before it.
            match(input, TOKEN_CONDITION, FOLLOW_TOKEN_CONDITION_in_evaluateIf);

            match(input, Token.DOWN, null);
            pushFollow(FOLLOW_evaluateExpression_in_evaluateIf);
            ExpressionWalkResult t2 = evaluateExpression();
            state._fsp--;

            match(input, Token.UP, null);

            // Two matchAny calls consume the two branch nodes; the IF node must have exactly these
            // two after CONDITION for the UP that follows to match.
            matchAny(input);
            matchAny(input);
            match(input, Token.UP, null);

            // Only a Boolean result can pick a branch; anything else ends the script with an error
            // naming its class.
            if (!((t2 != null ? t2.tree : null) instanceof Boolean))
            {
                throw new ScriptExecutionException(errorMessages[6] + (t2 != null ? t2.tree : null).getClass().getSimpleName());
            }

            boolean val = (Boolean) (t2 != null ? t2.tree : null);

            // Child 0 is the CONDITION node, so true picks child 1 and false child 2.
            CommonTree condStat = val ? (CommonTree) ((CommonTree) retval.start).getChild(1) : (CommonTree) ((CommonTree) retval.start).getChild(2);

            // Pushing and popping around the branch walk leaves the stream after the IF node,
            // where the two matchAny calls left it.
            nodeStream.push(nodeStream.getNodeIndex(condStat));
            executeStatement();
            nodeStream.pop();
        }
        catch (RecognitionException re)
        {
            reportError(re);
            recover(input, re);
        }
        return retval;
    }

    /**
     * Evaluates one expression node and returns its value in retval.tree; predictExpression picks
     * one of 28 alternatives from the node types ahead.
     */
    public final ExpressionWalkResult evaluateExpression() throws RecognitionException
    {
        ExpressionWalkResult retval = new ExpressionWalkResult();
        retval.start = input.LT(1);

        try
        {
            int alt21 = 28;
            // The 28 written just before is replaced at once; the alternative comes only from
            // predictExpression.
            alt21 = predictExpression();

            switch (alt21)
            {
                case 1 :
                {
                    pushFollow(FOLLOW_evaluateIdentifier_in_evaluateExpression);
                    IdentifierWalkResult value4 = evaluateIdentifier();
                    state._fsp--;

                    // Alternatives 1 and 2 delegate to their own rules and copy out the value
                    // those rules computed.
                    retval.tree = value4 != null ? value4.tree : null;
                }
                break;
                case 2 :
                {
                    pushFollow(FOLLOW_evaluateStringLiteral_in_evaluateExpression);
                    StringLiteralWalkResult value1 = evaluateStringLiteral();
                    state._fsp--;

                    retval.tree = value1 != null ? value1.tree : null;
                }
                break;
                case 3 :
                {
                    // Binary nodes hold the left operand then the right; both are evaluated fully,
                    // left first, before the operation runs, so side effects such as ++ in the
                    // left operand happen first.
                    match(input, T__76, FOLLOW_T__76_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__76_left);
                    ExpressionWalkResult l1 = evaluateExpression();
                    state._fsp--;

                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__76_right);
                    ExpressionWalkResult l2 = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    try
                    {
                        // Unlike the arithmetic and logic alternatives below, compare and power
                        // are not preceded by checkOperand calls.
                        retval.tree = operations.compare(l1 != null ? l1.tree : null, l2 != null ? l2.tree : null);
                    }
                    catch (ScriptExecutionException exception)
                    {
                        // The error is attached to the left operand's result and the message
                        // cleared before rethrowing, so executeStatement does not report the same
                        // text again; every alternative below follows this pattern.
                        operations.attachError(l1, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 4 :
                {
                    match(input, T__77, FOLLOW_T__77_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__77_left);
                    ExpressionWalkResult l1 = evaluateExpression();
                    state._fsp--;

                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__77_right);
                    ExpressionWalkResult l2 = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    try
                    {
                        retval.tree = operations.power(l1 != null ? l1.tree : null, l2 != null ? l2.tree : null);
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(l1, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 5 :
                {
                    match(input, T__79, FOLLOW_T__79_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__79_left);
                    ExpressionWalkResult l1 = evaluateExpression();
                    state._fsp--;

                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__79_right);
                    ExpressionWalkResult l2 = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    try
                    {
                        // Each operand is checked before the operation; a failed check raises
                        // ScriptExecutionException and goes through the same attach-and-clear
                        // handler.
                        operations.checkOperand(l1);
                        operations.checkOperand(l2);

                        retval.tree = operations.add(l1 != null ? l1.tree : null, l2 != null ? l2.tree : null);
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(l1, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 6 :
                {
                    match(input, T__80, FOLLOW_T__80_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__80_left);
                    ExpressionWalkResult l1 = evaluateExpression();
                    state._fsp--;

                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__80_right);
                    ExpressionWalkResult l2 = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    try
                    {
                        operations.checkOperand(l1);
                        operations.checkOperand(l2);

                        retval.tree = operations.subtract(l1 != null ? l1.tree : null, l2 != null ? l2.tree : null);
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(l1, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 7 :
                {
                    match(input, T__82, FOLLOW_T__82_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__82_left);
                    ExpressionWalkResult l1 = evaluateExpression();
                    state._fsp--;

                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__82_right);
                    ExpressionWalkResult l2 = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    try
                    {
                        operations.checkOperand(l1);
                        operations.checkOperand(l2);

                        retval.tree = operations.multiply(l1 != null ? l1.tree : null, l2 != null ? l2.tree : null);
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(l1, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 8 :
                {
                    match(input, T__81, FOLLOW_T__81_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__81_left);
                    ExpressionWalkResult l1 = evaluateExpression();
                    state._fsp--;

                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__81_right);
                    ExpressionWalkResult l2 = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    try
                    {
                        operations.checkOperand(l1);
                        operations.checkOperand(l2);

                        retval.tree = operations.divide(l1 != null ? l1.tree : null, l2 != null ? l2.tree : null);
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(l1, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 9 :
                {
                    match(input, T__83, FOLLOW_T__83_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__83_left);
                    ExpressionWalkResult l1 = evaluateExpression();
                    state._fsp--;

                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__83_right);
                    ExpressionWalkResult l2 = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    try
                    {
                        operations.checkOperand(l1);
                        operations.checkOperand(l2);

                        retval.tree = operations.shiftLeft(l1.tree, l2.tree);
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(l1, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 10 :
                {
                    match(input, T__84, FOLLOW_T__84_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__84_left);
                    ExpressionWalkResult l1 = evaluateExpression();
                    state._fsp--;

                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__84_right);
                    ExpressionWalkResult l2 = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    try
                    {
                        operations.checkOperand(l1);
                        operations.checkOperand(l2);

                        retval.tree = operations.and(l1.tree, l2.tree);
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(l1, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 11 :
                {
                    match(input, T__85, FOLLOW_T__85_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__85_left);
                    ExpressionWalkResult l1 = evaluateExpression();
                    state._fsp--;

                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__85_right);
                    ExpressionWalkResult l2 = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    try
                    {
                        operations.checkOperand(l1);
                        operations.checkOperand(l2);

                        retval.tree = operations.or(l1.tree, l2.tree);
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(l1, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 12 :
                {
                    match(input, T__86, FOLLOW_T__86_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__86_left);
                    ExpressionWalkResult l1 = evaluateExpression();
                    state._fsp--;

                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_T__86_right);
                    ExpressionWalkResult l2 = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    try
                    {
                        operations.checkOperand(l1);
                        operations.checkOperand(l2);

                        retval.tree = operations.xor(l1.tree, l2.tree);
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(l1, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 13 :
                {
                    // Shape is ^(PRE_ADD ^(VARIABLE IDENTIFIER) ^(CONSTANT NUMBER)); the number is
                    // the amount added to the variable.
                    match(input, TOKEN_PRE_ADD, FOLLOW_TOKEN_PRE_ADD_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    match(input, TOKEN_VARIABLE, FOLLOW_TOKEN_VARIABLE_in_evaluateExpression_preAdd);

                    match(input, Token.DOWN, null);
                    CommonTree id = (CommonTree) match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_preAdd);

                    match(input, Token.UP, null);

                    match(input, TOKEN_CONSTANT, FOLLOW_TOKEN_CONSTANT_in_evaluateExpression_preAdd);

                    match(input, Token.DOWN, null);
                    CommonTree val2 = (CommonTree) match(input, TOKEN_NUMBER, FOLLOW_TOKEN_NUMBER_in_evaluateExpression_preAdd);

                    match(input, Token.UP, null);

                    match(input, Token.UP, null);

                    try
                    {
                        // The current value is read as any Number and widened to double; with x
                        // holding 4 and a constant of 1, the result is 5.0.
                        double current = ((Number) this.context.handler.getValue(id != null ? id.getText() : null)).doubleValue();
                        retval.tree = current + Double.parseDouble(val2 != null ? val2.getText() : null);

                        // The new value is stored back as a Double and also returned, so the
                        // expression yields the value after the addition.
                        this.context.handler.assign(id != null ? id.getText() : null, (Double) retval.tree);
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(id, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 14 :
                {
                    match(input, TOKEN_POST_ADD, FOLLOW_TOKEN_POST_ADD_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    match(input, TOKEN_VARIABLE, FOLLOW_TOKEN_VARIABLE_in_evaluateExpression_postAdd);

                    match(input, Token.DOWN, null);
                    CommonTree id = (CommonTree) match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_postAdd);

                    match(input, Token.UP, null);

                    match(input, TOKEN_CONSTANT, FOLLOW_TOKEN_CONSTANT_in_evaluateExpression_postAdd);

                    match(input, Token.DOWN, null);
                    CommonTree t = (CommonTree) match(input, TOKEN_NUMBER, FOLLOW_TOKEN_NUMBER_in_evaluateExpression_postAdd);

                    match(input, Token.UP, null);

                    match(input, Token.UP, null);

                    try
                    {
                        // The value is read before the update and returned exactly as stored, so
                        // with x holding 4 and a constant of 1 the expression yields 4 while x
                        // becomes 5.0.
                        retval.tree = this.context.handler.getValue(id != null ? id.getText() : null);
                        double current = ((Number) retval.tree).doubleValue();
                        // The store always writes a Double, whatever type the variable held
                        // before.
                        this.context.handler.assign(id != null ? id.getText() : null, Double.valueOf(current + Double.parseDouble(t != null ? t.getText() : null)));
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(id, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 15 :
                {
                    match(input, TOKEN_NOT, FOLLOW_TOKEN_NOT_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_not);
                    ExpressionWalkResult operand2 = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    try
                    {
                        // The single operand is checked first, like the binary alternatives;
                        // negate below follows the same steps.
                        operations.checkOperand(operand2);

                        retval.tree = operations.not(operand2.tree);
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(operand2, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 16 :
                {
                    match(input, TOKEN_NEGATE, FOLLOW_TOKEN_NEGATE_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_negate);
                    ExpressionWalkResult operand = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    try
                    {
                        operations.checkOperand(operand);

                        retval.tree = operations.negate(operand.tree);
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(operand, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 17 :
                {
                    match(input, TOKEN_CONSTANT, FOLLOW_TOKEN_CONSTANT_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    CommonTree t = (CommonTree) match(input, TOKEN_NUMBER, FOLLOW_TOKEN_NUMBER_in_evaluateExpression);

                    match(input, Token.UP, null);

                    try
                    {
                        // Numeric constants are always parsed to Double, so a literal such as 2
                        // yields 2.0.
                        retval.tree = Double.parseDouble(t != null ? t.getText() : null);
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(t, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 18 :
                {
                    match(input, TOKEN_STRING, FOLLOW_TOKEN_STRING_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    CommonTree t = (CommonTree) match(input, TOKEN_TEXT, FOLLOW_TOKEN_TEXT_in_evaluateExpression);

                    match(input, Token.UP, null);

                    // The TEXT node's text is returned unchanged.
                    retval.tree = t != null ? t.getText() : null;
                }
                break;
                case 19 :
                {
                    match(input, TOKEN_VARIABLE, FOLLOW_TOKEN_VARIABLE_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    CommonTree id = (CommonTree) match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_variable);

                    match(input, Token.UP, null);

                    // The variable's value becomes the result, and its name is kept in
                    // retval.text; evaluateFunctionCall reads that name when a parameter is passed
                    // by variable.
                    retval.tree = this.context.handler.getValue(id != null ? id.getText() : null);
                    retval.text = id != null ? id.getText() : null;
                }
                break;
                case 20 :
                {
                    match(input, TOKEN_ELEMENT, FOLLOW_TOKEN_ELEMENT_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    CommonTree id = (CommonTree) match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_element);

                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_element);
                    ExpressionWalkResult e = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    try
                    {
                        // Shape is ^(ELEMENT IDENTIFIER index); the index value is cast to Double,
                        // so it must be a Double, as produced by numeric constants and by the ++
                        // alternatives.
                        retval.tree = this.context.handler.getElement(id != null ? id.getText() : null, (Double) e.tree);
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(id, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 21 :
                {
                    // An IDENTIFIER head is always read as property access, ^(IDENTIFIER
                    // ^(PROPERTY name)); a bare identifier fails on the DOWN match that follows.
                    CommonTree id = (CommonTree) match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_property);

                    match(input, Token.DOWN, null);
                    match(input, TOKEN_PROPERTY, FOLLOW_TOKEN_PROPERTY_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    CommonTree pid = (CommonTree) match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_propertyName);

                    match(input, Token.UP, null);

                    match(input, Token.UP, null);

                    // The named variable's value is fetched first, then the handler looks up the
                    // property on that value.
                    Object target = this.context.handler.getValue(id != null ? id.getText() : null);
                    retval.tree = this.context.handler.getProperty(target, pid != null ? pid.getText() : null);
                }
                break;
                case 22 :
                {
                    match(input, TOKEN_ELEMENT_PROPERTY, FOLLOW_TOKEN_ELEMENT_PROPERTY_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    CommonTree id = (CommonTree) match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_elementProperty);

                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_elementProperty);
                    ExpressionWalkResult e = evaluateExpression();
                    state._fsp--;

                    match(input, TOKEN_PROPERTY, FOLLOW_TOKEN_PROPERTY_in_evaluateExpression_elementProperty);

                    match(input, Token.DOWN, null);
                    CommonTree pid = (CommonTree) match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_elementPropertyName);

                    match(input, Token.UP, null);

                    match(input, Token.UP, null);

                    // Shape is ^(ELEMENT_PROPERTY IDENTIFIER index ^(PROPERTY name)): the element
                    // is fetched with a Double index like the ELEMENT alternative, then its
                    // property is read.
                    Object element = this.context.handler.getElement(id != null ? id.getText() : null, (Double) e.tree);
                    retval.tree = this.context.handler.getProperty(element, pid != null ? pid.getText() : null);
                }
                break;
                case 23 :
                {
                    pushFollow(FOLLOW_evaluateFunctionCall_in_evaluateExpression);
                    // The call's return value, or null when nothing was returned or the function
                    // was not found, becomes this expression's value.
                    Object value3 = evaluateFunctionCall();
                    state._fsp--;

                    retval.tree = value3;
                }
                break;
                case 24 :
                {
                    // Shape is ^(ASSIGN IDENTIFIER ^(FUNCTION ...)); the walk only consumes the
                    // definition through executeBlock and makes no handler call here.
                    match(input, TOKEN_ASSIGN, FOLLOW_TOKEN_ASSIGN_in_evaluateExpression_function);

                    match(input, Token.DOWN, null);
                    match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_function);

                    pushFollow(FOLLOW_executeBlock_in_evaluateExpression);
                    executeBlock();
                    state._fsp--;

                    match(input, Token.UP, null);

                    // A function definition used as an expression always evaluates to null.
                    retval.tree = null;
                }
                break;
                case 25 :
                {
                    match(input, TOKEN_ASSIGN, FOLLOW_TOKEN_ASSIGN_in_evaluateExpression);

                    match(input, Token.DOWN, null);
                    CommonTree id = (CommonTree) match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_assign);

                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_assign);
                    ExpressionWalkResult operand = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    try
                    {
                        // The right-hand side is fully evaluated before assign runs, so in x = x +
                        // 1 the old x is read first.
                        this.context.handler.assign(id != null ? id.getText() : null, operand.tree);

                        // The assigned value is also the expression's value, so an assignment
                        // nested inside another expression passes the same value on.
                        retval.tree = operand != null ? operand.tree : null;
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(id, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 26 :
                {
                    // Shape is ^(ASSIGN ^(ELEMENT IDENTIFIER index) value); the index is evaluated
                    // before the value.
                    match(input, TOKEN_ASSIGN, FOLLOW_TOKEN_ASSIGN_in_evaluateExpression_elementAssign);

                    match(input, Token.DOWN, null);
                    match(input, TOKEN_ELEMENT, FOLLOW_TOKEN_ELEMENT_in_evaluateExpression_elementAssign);

                    match(input, Token.DOWN, null);
                    CommonTree id = (CommonTree) match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_evaluateExpression_elementAssign);

                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_elementIndex);
                    ExpressionWalkResult e = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    pushFollow(FOLLOW_evaluateExpression_in_evaluateExpression_elementValue);
                    ExpressionWalkResult operand = evaluateExpression();
                    state._fsp--;

                    match(input, Token.UP, null);

                    try
                    {
                        // The index is cast to Double as in element reads; the value is stored as
                        // it is.
                        this.context.handler.assignElement(id != null ? id.getText() : null, operand.tree, (Double) e.tree);

                        retval.tree = operand != null ? operand.tree : null;
                    }
                    catch (ScriptExecutionException exception)
                    {
                        operations.attachError(id, exception.getMessage());
                        exception.setMessage(null);

                        throw exception;
                    }
                }
                break;
                case 27 :
                {
                    pushFollow(FOLLOW_evaluateIndexedValue_in_evaluateExpression);
                    // Alternatives 27 and 28 read from the context by a fixed integer position
                    // written in the script.
                    Object value5 = evaluateIndexedValue();
                    state._fsp--;

                    retval.tree = value5;
                }
                break;
                case 28 :
                {
                    pushFollow(FOLLOW_evaluateIndexedValueAlt_in_evaluateExpression);
                    Object value6 = evaluateIndexedValueAlt();
                    state._fsp--;

                    retval.tree = value6;
                }
                break;
            }
        }
        catch (RecognitionException re)
        {
            reportError(re);
            recover(input, re);
        }
        // After a recognition error retval.tree stays unset, so callers can receive a result
        // without a value.
        return retval;
    }

    /**
     * Chooses the alternative of evaluateExpression from the node types ahead (the decision table that
     * PredictionDfa reads is not in the tree).
     */
    private int predictExpression() throws NoViableAltException
    {
        // The first node type decides almost every case; only ASSIGN needs deeper lookahead. Types
        // with no case here, such as T__78 and T__87 to T__94, are not expressions and end in
        // NoViableAltException.
        switch (input.LA(1))
        {
            case T__72:
            case T__73:
                return 1;
            case T__74:
            case T__75:
                return 2;
            case T__76:
                return 3;
            case T__77:
                return 4;
            case T__79:
                return 5;
            case T__80:
                return 6;
            case T__82:
                return 7;
            case T__81:
                return 8;
            case T__83:
                return 9;
            case T__84:
                return 10;
            case T__85:
                return 11;
            case T__86:
                return 12;
            case TOKEN_PRE_ADD:
                return 13;
            case TOKEN_POST_ADD:
                return 14;
            case TOKEN_NOT:
                return 15;
            case TOKEN_NEGATE:
                return 16;
            case TOKEN_CONSTANT:
                return 17;
            case TOKEN_STRING:
                return 18;
            case TOKEN_VARIABLE:
                return 19;
            case TOKEN_ELEMENT:
                return 20;
            case TOKEN_IDENTIFIER:
                return 21;
            case TOKEN_ELEMENT_PROPERTY:
                return 22;
            case TOKEN_FUNCTIONCALL:
                return 23;
            case TOKEN_ASSIGN:
                // ^(ASSIGN ^(ELEMENT ..) e), ^(ASSIGN IDENTIFIER ^(FUNCTION ..)) or ^(ASSIGN IDENTIFIER e)
                if (input.LA(3) == TOKEN_ELEMENT)
                {
                    return 26;
                }
                // LA counts the DOWN marker as a node: in ASSIGN DOWN IDENTIFIER FUNCTION the
                // fourth node is FUNCTION, giving 24; in ASSIGN DOWN IDENTIFIER CONSTANT it gives
                // 25; ASSIGN DOWN ELEMENT was already sent to 26.
                return input.LA(4) == TOKEN_FUNCTION ? 24 : 25;
            case TOKEN_INDEX:
                return 27;
            case TOKEN_INDEXALT:
                return 28;
            default:
                throw new NoViableAltException("", 5, 0, input);
        }
    }

    /**
     * Walks ^(INDEX NUMBER) and returns context.valueAt for that position; the number text must
     * parse as an int, for example "2" gives position 2.
     */
    public final Object evaluateIndexedValue() throws RecognitionException
    {
        Double retval = null;

        try
        {
            match(input, TOKEN_INDEX, FOLLOW_TOKEN_INDEX_in_evaluateIndexedValue);

            match(input, Token.DOWN, null);
            CommonTree index = (CommonTree) match(input, TOKEN_NUMBER, FOLLOW_TOKEN_NUMBER_in_evaluateIndexedValue);

            match(input, Token.UP, null);

            retval = this.context.valueAt(Integer.parseInt(index != null ? index.getText() : null));
        }
        catch (RecognitionException re)
        {
            reportError(re);
            recover(input, re);
        }
        // Stays null when matching failed and was recovered.
        return retval;
    }

    /**
     * Same shape as evaluateIndexedValue with an INDEXALT node, but the value comes from
     * context.seriesAt.
     */
    public final Object evaluateIndexedValueAlt() throws RecognitionException
    {
        Double retval = null;

        try
        {
            match(input, TOKEN_INDEXALT, FOLLOW_TOKEN_INDEXALT_in_evaluateIndexedValueAlt);

            match(input, Token.DOWN, null);
            CommonTree index = (CommonTree) match(input, TOKEN_NUMBER, FOLLOW_TOKEN_NUMBER_in_evaluateIndexedValueAlt);

            match(input, Token.UP, null);

            retval = this.context.seriesAt(Integer.parseInt(index != null ? index.getText() : null));
        }
        catch (RecognitionException re)
        {
            reportError(re);
            recover(input, re);
        }
        return retval;
    }

    /**
     * Walks ^(FUNCTION IDENTIFIER ^(ARGUMENTS expr*)) as it appears inside a definition; each
     * argument expression is evaluated and its result discarded.
     */
    public final void executeBlock() throws RecognitionException
    {
        try
        {
            match(input, TOKEN_FUNCTION, FOLLOW_TOKEN_FUNCTION_in_executeBlock);

            match(input, Token.DOWN, null);
            match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_executeBlock);
            match(input, TOKEN_ARGUMENTS, FOLLOW_TOKEN_ARGUMENTS_in_executeBlock);

            // An ARGUMENTS node without children has no DOWN, which is how a definition without
            // parameters is recognised.
            if (input.LA(1) == Token.DOWN)
            {
                match(input, Token.DOWN, null);
                loop6:
                while (true)
                {
                    int alt6 = 2;
                    switch (input.LA(1))
                    {
                        case TOKEN_POST_ADD:
                        case TOKEN_PRE_ADD:
                        case TOKEN_ASSIGN:
                        case TOKEN_FUNCTIONCALL:
                        case TOKEN_ELEMENT:
                        case TOKEN_NEGATE:
                        case TOKEN_NOT:
                        case TOKEN_CONSTANT:
                        case TOKEN_VARIABLE:
                        case TOKEN_STRING:
                        case TOKEN_ELEMENT_PROPERTY:
                        case TOKEN_INDEX:
                        case TOKEN_INDEXALT:
                        case TOKEN_IDENTIFIER:
                        case T__72:
                        case T__73:
                        case T__74:
                        case T__75:
                        case T__76:
                        case T__77:
                        case T__79:
                        case T__80:
                        case T__81:
                        case T__82:
                        case T__83:
                        case T__84:
                        case T__85:
                        case T__86:
                            alt6 = 1;
                            break;
                    }

                    switch (alt6)
                    {
                        case 1 :
                            pushFollow(FOLLOW_evaluateExpression_in_executeBlock);
                            // The loop runs while the next node starts an expression; the closing
                            // UP ends it.
                            evaluateExpression();
                            state._fsp--;
                            break;

                        default:
                            break loop6;
                    }
                }
                match(input, Token.UP, null);
            }

            match(input, Token.UP, null);
        }
        catch (RecognitionException re)
        {
            reportError(re);
            recover(input, re);
        }
    }

    /**
     * Handles a T__72 or T__73 node with two children: the first is evaluated here, the second is
     * consumed unevaluated, and operations computes the result from the node.
     */
    public final IdentifierWalkResult evaluateIdentifier() throws RecognitionException
    {
        IdentifierWalkResult retval = new IdentifierWalkResult();
        retval.start = input.LT(1);

        try
        {
            // The two types are consecutive numbers, so one range test matches either of them as a
            // set.
            if (input.LA(1) >= T__72 && input.LA(1) <= T__73)
            {
                input.consume();
                // Clearing errorRecovery after a successful set match lets later errors be
                // reported again, as ANTLR's own match does.
                state.errorRecovery = false;

                match(input, Token.DOWN, null);
                pushFollow(FOLLOW_evaluateExpression_in_evaluateIdentifier);
                ExpressionWalkResult t = evaluateExpression();
                state._fsp--;

                // The second child is consumed with its whole subtree and not evaluated;
                // evaluateIdentifierNode receives the start node, the stream and this evaluator,
                // so that child stays reachable through the node.
                matchAny(input);

                match(input, Token.UP, null);

                // Only the first child's value is passed; any further evaluation is left to
                // operations.
                retval.tree = operations.evaluateIdentifierNode(nodeStream, (CommonTree) retval.start, this, t.tree);
                return retval;
            }

            // Any other node type is a mismatch, reported and recovered below, and the result then
            // carries no value.
            throw new MismatchedSetException(null, input);
        }
        catch (RecognitionException re)
        {
            reportError(re);
            recover(input, re);
        }
        return retval;
    }

    /**
     * Same walk as evaluateIdentifier for T__74 or T__75 nodes, with the result computed by
     * evaluateStringNode.
     */
    public final StringLiteralWalkResult evaluateStringLiteral() throws RecognitionException
    {
        StringLiteralWalkResult retval = new StringLiteralWalkResult();
        retval.start = input.LT(1);

        try
        {
            if (input.LA(1) >= T__74 && input.LA(1) <= T__75)
            {
                input.consume();
                state.errorRecovery = false;

                match(input, Token.DOWN, null);
                pushFollow(FOLLOW_evaluateExpression_in_evaluateStringLiteral);
                ExpressionWalkResult t = evaluateExpression();
                state._fsp--;

                matchAny(input);

                match(input, Token.UP, null);

                retval.tree = operations.evaluateStringNode(nodeStream, (CommonTree) retval.start, this, t.tree);
                return retval;
            }

            throw new MismatchedSetException(null, input);
        }
        catch (RecognitionException re)
        {
            reportError(re);
            recover(input, re);
        }
        return retval;
    }

    /**
     * Runs ^(FUNCTIONCALL IDENTIFIER ^(ARGUMENTS expr*)): evaluates the arguments, then either
     * invokes a handler-defined function or walks the stored body of a script function, and
     * returns its value.
     */
    public final Object evaluateFunctionCall() throws RecognitionException
    {
        // The frame is pushed before anything is matched and popped in finally, so a return inside
        // this call never affects the caller's frame.
        frameStack.push(new FunctionFrame());

        Object retval = null;

        int arg = 0;
        // Argument values are collected in order; arg counts them so each can be matched to the
        // same position in the function's definition.
        Vector function_params = new Vector();

        ((FunctionFrame) frameStack.peek()).flagOne = true;

        try
        {
            match(input, TOKEN_FUNCTIONCALL, FOLLOW_TOKEN_FUNCTIONCALL_in_evaluateFunctionCall);

            match(input, Token.DOWN, null);
            CommonTree id = (CommonTree) match(input, TOKEN_IDENTIFIER, FOLLOW_TOKEN_IDENTIFIER_in_evaluateFunctionCall);

            // The definition is looked up before the arguments are walked, because the parameter
            // marks decide how each argument is passed.
            ParseFrame function = this.context.handler.getFunction(id != null ? id.getText() : null);
            match(input, TOKEN_ARGUMENTS, FOLLOW_TOKEN_ARGUMENTS_in_evaluateFunctionCall);

            if (input.LA(1) == Token.DOWN)
            {
                match(input, Token.DOWN, null);
                loop9:
                while (true)
                {
                    int alt9 = 2;
                    switch (input.LA(1))
                    {
                        case TOKEN_POST_ADD:
                        case TOKEN_PRE_ADD:
                        case TOKEN_ASSIGN:
                        case TOKEN_FUNCTIONCALL:
                        case TOKEN_ELEMENT:
                        case TOKEN_NEGATE:
                        case TOKEN_NOT:
                        case TOKEN_CONSTANT:
                        case TOKEN_VARIABLE:
                        case TOKEN_STRING:
                        case TOKEN_ELEMENT_PROPERTY:
                        case TOKEN_INDEX:
                        case TOKEN_INDEXALT:
                        case TOKEN_IDENTIFIER:
                        case T__72:
                        case T__73:
                        case T__74:
                        case T__75:
                        case T__76:
                        case T__77:
                        case T__79:
                        case T__80:
                        case T__81:
                        case T__82:
                        case T__83:
                        case T__84:
                        case T__85:
                        case T__86:
                            alt9 = 1;
                            break;
                    }

                    switch (alt9)
                    {
                        case 1 :
                        {
                            pushFollow(FOLLOW_evaluateExpression_in_evaluateFunctionCall);
                            ExpressionWalkResult t = evaluateExpression();
                            state._fsp--;

                            // parameters marked by the definition are passed by variable instead of by value
                            if (function != null && ((ArgDef) function.items.get(arg)).value == errorMessages[7])
                            {
                                // Only the variable alternative of evaluateExpression sets text in
                                // this class, so an argument that is not a plain variable reaches
                                // getVariable with a null name.
                                function_params.add(this.context.handler.getVariable(t != null ? t.text : null));
                            }
                            else
                            {
                                // Unmarked parameters, and every argument when no definition was
                                // found, are passed by their evaluated value.
                                function_params.add(t != null ? t.tree : null);
                            }

                            // arg indexes function.items, so each argument position must exist in
                            // the definition when a definition is present.
                            arg++;
                        }
                        break;

                        default:
                            break loop9;
                    }
                }
                match(input, Token.UP, null);
            }

            match(input, Token.UP, null);

            // A name the handler reports as defined is invoked through the handler even when a
            // script definition exists; the arguments were still shaped by that definition.
            if (this.context.handler.isDefined(id != null ? id.getText() : null))
            {
                retval = this.context.handler.invoke(id != null ? id.getText() : null, function_params);
            }
            else
            {
                if (function == null)
                {
                    Main main = ApplicationState.getMainApp();
                    // An unknown name shows an error dialog through the main application and
                    // returns null without stopping the script; finally still pops the frame.
                    main.showError(errorMessages[8], errorMessages[9] + (id != null ? id.getText() : null));
                    return retval;
                }

                // The handler receives the definition and argument list before the body is walked.
                this.context.handler.callFunctionWithArgs(function, function_params);

                // The body node is walked by index, so the stream must be returned by pop before
                // this rule matches anything else.
                nodeStream.push(nodeStream.getNodeIndex(function.node));

                // The body is walked as a STATEMENTS node, with its own scope; a return inside it
                // stores the value in the frame pushed by this call.
                executeStatements();

                nodeStream.pop();

                // The value left by the last return in the body; flagOne is not checked, so a body
                // that never returns yields whatever value the frame was created with.
                retval = ((FunctionFrame) frameStack.peek()).value;

                // The handler frame is removed only on this path; the handler-invoked path pushes
                // none here.
                this.context.handler.popFrame();
            }
        }
        catch (RecognitionException re)
        {
            reportError(re);
            recover(input, re);
            // Returning from within the catch still runs finally, so the frame is popped on this
            // path too.
            return retval;
        }
        finally
        {
            // Keeps frameStack in step with the calls still running, whatever path the method left
            // by.
            frameStack.pop();
        }
        return retval;
    }

    /**
     * Reverses the masking of the first character of a short string constant.
     */
    private static char[] prepareChars(String text)
    {
        // Only a one-character input is changed: any other length, zero included, returns at the
        // first check, so the loop body runs exactly once.
        char[] chars = text.toCharArray();
        int length;
        do
        {
            length = chars.length;
            if (length != 1)
            {
                return chars;
            }
        }
        while (length == 0);
        // This XOR comes before unscramble XORs the same position with its index-0 key, so a
        // one-character constant carries both masks.
        chars[0] ^= 0x2c;
        return chars;
    }

    /**
     * Reverses the character masking applied to the string constants of this class.
     */
    private static String unscramble(char[] chars)
    {
        // Each character is XORed in place with a key chosen by its position; the array is changed
        // directly and then turned into the result.
        int length = chars.length;
        int index = 0;
        while (index < length)
        {
            int key;
            // The key cycles with period five: positions 0, 5, 10 use the first key, 1, 6, 11 the
            // second, and so on; position 7 gives 7 % 5 = 2 and uses the third.
            switch (index % 5)
            {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 44;
                    break;
            }
            // XOR with the same key is its own inverse, so running the same key sequence over a
            // result gives back the input.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interning gives equal results one shared instance; evaluateFunctionCall compares a
        // parameter mark with errorMessages[7] by reference, which matches only when the
        // definition holds that same interned instance.
        return new String(chars).intern();
    }
}
