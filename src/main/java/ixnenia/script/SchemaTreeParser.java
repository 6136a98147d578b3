/*
 * Walks an ANTLR tree that an earlier parse produced and reports each rule definition it finds to
 * the handler of a ScriptContext. parseSchema expects a root node holding a header subtree, whose
 * children it skips, a body subtree, whose rule nodes it hands one at a time to parseRule, and one
 * trailing subtree. parseRule reads the rule's name and its parameter nodes (through
 * parseParameter) and passes them, with the rule's third child subtree, to declareFunction. The
 * builder must be set before parsing starts. Each parse method reports and recovers from its own
 * RecognitionException instead of throwing it, and a static initializer fills both name tables
 * through two XOR helpers.
 */
package ixnenia.script;

import java.util.Vector;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;

/**
 * A tree grammar recognizer: each parse method consumes nodes from the TreeNodeStream in a fixed
 * shape, using the inherited match and matchAny calls, with DOWN (2) and UP (3) marking entry into
 * and exit from a node's children.
 */
public class SchemaTreeParser extends TreeParser {
    /**
     * Indexed by token type, so the entry for type n is tokenNames[n]; it is filled by the static
     * initializer, which stores 91 entries, covering types 0 to 90.
     */
    public static final String[] tokenNames;
    /**
     * These constants mirror the numeric token types, but every match call and lookahead test
     * below uses bare literals, so a change to a token number has to be made in both places.
     */
    public static final int TOKEN_10 = 10;
    public static final int TOKEN_68 = 68;
    public static final int TOKEN_69 = 69;
    public static final int TOKEN_7 = 7;
    public static final int TOKEN_66 = 66;
    public static final int TOKEN_67 = 67;
    public static final int TOKEN_64 = 64;
    public static final int TOKEN_65 = 65;
    public static final int TOKEN_6 = 6;
    public static final int TOKEN_62 = 62;
    public static final int TOKEN_63 = 63;
    public static final int TOKEN_24 = 24;
    public static final int TOKEN_42 = 42;
    public static final int TOKEN_8 = 8;
    public static final int TOKEN_13 = 13;
    public static final int TOKEN_27 = 27;
    public static final int TOKEN_50 = 50;
    public static final int TOKEN_47 = 47;
    public static final int TOKEN_22 = 22;
    public static final int TOKEN_56 = 56;
    public static final int TOKEN_35 = 35;
    public static final int TOKEN_61 = 61;
    /**
     * Same value as the ANTLR end-of-input token type, which parseSchema matches last.
     */
    public static final int TOKEN_NEG_1 = -1;
    public static final int TOKEN_60 = 60;
    public static final int TOKEN_41 = 41;
    public static final int TOKEN_48 = 48;
    public static final int TOKEN_43 = 43;
    public static final int TOKEN_30 = 30;
    public static final int TOKEN_21 = 21;
    public static final int TOKEN_57 = 57;
    public static final int TOKEN_58 = 58;
    public static final int TOKEN_26 = 26;
    public static final int TOKEN_18 = 18;
    public static final int TOKEN_44 = 44;
    public static final int TOKEN_90 = 90;
    public static final int TOKEN_12 = 12;
    public static final int TOKEN_4 = 4;
    public static final int TOKEN_59 = 59;
    public static final int TOKEN_37 = 37;
    public static final int TOKEN_52 = 52;
    public static final int TOKEN_29 = 29;
    public static final int TOKEN_49 = 49;
    public static final int TOKEN_11 = 11;
    public static final int TOKEN_55 = 55;
    public static final int TOKEN_33 = 33;
    public static final int TOKEN_80 = 80;
    public static final int TOKEN_31 = 31;
    public static final int TOKEN_81 = 81;
    public static final int TOKEN_82 = 82;
    public static final int TOKEN_83 = 83;
    public static final int TOKEN_19 = 19;
    public static final int TOKEN_16 = 16;
    public static final int TOKEN_23 = 23;
    public static final int TOKEN_36 = 36;
    public static final int TOKEN_46 = 46;
    public static final int TOKEN_85 = 85;
    public static final int TOKEN_84 = 84;
    public static final int TOKEN_87 = 87;
    public static final int TOKEN_86 = 86;
    public static final int TOKEN_39 = 39;
    public static final int TOKEN_89 = 89;
    public static final int TOKEN_34 = 34;
    public static final int TOKEN_88 = 88;
    public static final int TOKEN_28 = 28;
    public static final int TOKEN_71 = 71;
    public static final int TOKEN_54 = 54;
    public static final int TOKEN_72 = 72;
    public static final int TOKEN_40 = 40;
    public static final int TOKEN_53 = 53;
    public static final int TOKEN_70 = 70;
    public static final int TOKEN_32 = 32;
    public static final int TOKEN_38 = 38;
    public static final int TOKEN_15 = 15;
    public static final int TOKEN_5 = 5;
    public static final int TOKEN_17 = 17;
    public static final int TOKEN_25 = 25;
    public static final int TOKEN_51 = 51;
    public static final int TOKEN_9 = 9;
    public static final int TOKEN_20 = 20;
    public static final int TOKEN_76 = 76;
    public static final int TOKEN_75 = 75;
    public static final int TOKEN_74 = 74;
    public static final int TOKEN_73 = 73;
    public static final int TOKEN_14 = 14;
    public static final int TOKEN_79 = 79;
    public static final int TOKEN_78 = 78;
    public static final int TOKEN_45 = 45;
    public static final int TOKEN_77 = 77;
    /**
     * Read only in parseRule, where its handler receives each declared rule; if it is still null
     * when a rule node is reached, the call on it throws a NullPointerException that no catch here
     * handles.
     */
    ScriptContext builder;
    /**
     * Follow sets used for error recovery: the long holds one bit per token type, so 4 (bit 2)
     * stands for DOWN, meaning the node just matched is expected to have children.
     */
    public static final BitSet ROOT_SET = new BitSet(new long[]{4});
    public static final BitSet HEADER_SET = new BitSet(new long[]{4});
    public static final BitSet BODY_SET = new BitSet(new long[]{4});
    /**
     * 1032 is 1024 + 8, bits 10 and 3: after a rule, either another rule node (type 10) or the UP
     * closing the body may come next.
     */
    public static final BitSet ITEM_SET = new BitSet(new long[]{1032});
    /**
     * 2 sets only bit 1, so after end of input nothing further is expected.
     */
    public static final BitSet EOF_SET = new BitSet(new long[]{2});
    public static final BitSet RULE_HEAD_SET = new BitSet(new long[]{4});
    /**
     * 67108864 is 2 to the 26th, so after the rule name the next node must be the argument-list
     * node of type 26.
     */
    public static final BitSet RULE_NAME_SET = new BitSet(new long[]{67108864});
    public static final BitSet RULE_ARGS_SET = new BitSet(new long[]{4});
    /**
     * 24584 is 16384 + 8192 + 8, bits 14, 13 and 3: after one parameter, another parameter of
     * either kind or the closing UP may follow.
     */
    public static final BitSet PARAM_SET = new BitSet(new long[]{24584});
    public static final BitSet VALUE_SET = new BitSet(new long[]{4});
    /**
     * 8 is bit 3, so after the parameter's name node only UP may follow; CHOICE_TYPE_SET below has
     * the same value for the other parameter kind.
     */
    public static final BitSet TYPE_SET = new BitSet(new long[]{8});
    public static final BitSet CHOICE_SET = new BitSet(new long[]{4});
    public static final BitSet CHOICE_TYPE_SET = new BitSet(new long[]{8});
    /**
     * Three entries filled by the static initializer: index 2 is the grammar file name, and
     * indices 1 and 0 are the kind labels given to value and choice parameters.
     */
    private static final String[] typeNames;

    /**
     * Starts with fresh recognizer state; error-recovery bookkeeping such as the follow stack
     * lives in that state object.
     */
    public SchemaTreeParser(TreeNodeStream input) {
        this(input, new RecognizerSharedState());
    }

    /**
     * Lets several recognizers share one state object, so their follow stacks and error flags stay
     * in step.
     */
    public SchemaTreeParser(TreeNodeStream input, RecognizerSharedState state) {
        super(input, state);
    }

    @Override
    public String[] getTokenNames() {
        return tokenNames;
    }

    @Override
    public String getGrammarFileName() {
        // Index 2 of the type-name table, which the static initializer has filled before any
        // instance exists.
        return typeNames[2];
    }

    public ScriptContext getBuilder() {
        return this.builder;
    }

    /**
     * Has to be called before parseSchema or parseRule reaches a rule node, since parseRule reads
     * the handler from this field.
     */
    public void setBuilder(ScriptContext builder) {
        this.builder = builder;
    }

    /**
     * Entry rule. It returns nothing; its only effect is the declareFunction call made for each
     * rule node in the body. A malformed tree is reported and resynchronised rather than thrown to
     * the caller.
     */
    public final void parseSchema() throws RecognitionException {
        try {
            // Root node type 9; the whole document must sit under it.
            match(this.input, 9, ROOT_SET);
            // Enters the root's children; the matching UP is consumed just before end of input.
            match(this.input, 2, null);
            // Header node type 25; its children, if any, are consumed without any action.
            match(this.input, 25, HEADER_SET);
            // The header may be a leaf, so its children are entered only when DOWN follows.
            if (this.input.LA(1) == 2) {
                match(this.input, 2, null);
                loop2:
                while (true) {
                    int alt2 = 2;
                    int LA2_0 = this.input.LA(1);
                    // Any token type from 4 to 90 counts as a header child, so the loop runs until
                    // UP (3) is the next node.
                    if (LA2_0 >= 4 && LA2_0 <= 90) {
                        alt2 = 1;
                    }
                    switch (alt2) {
                        case 1:
                            // matchAny takes a node together with the subtree under it, so nested
                            // header content is skipped as a whole.
                            matchAny(this.input);
                            break;
                        default:
                            break loop2;
                    }
                }
                // Leaves the header's children; without this, the body match would see UP instead
                // of node 24.
                match(this.input, 3, null);
            }
            // Body node type 24, whose children are the rule definitions.
            match(this.input, 24, BODY_SET);
            if (this.input.LA(1) == 2) {
                match(this.input, 2, null);
                loop3:
                while (true) {
                    int alt3 = 2;
                    // Only rule nodes of type 10 are walked; the first node of any other type ends
                    // the loop, and the following UP match then fails on it and triggers recovery.
                    if (this.input.LA(1) == 10) {
                        alt3 = 1;
                    }
                    switch (alt3) {
                        case 1:
                            // Pushes the follow set so parseRule can resynchronise on UP or the
                            // next rule; the decrement after the call pops it, and the two must
                            // stay paired or the follow stack drifts.
                            pushFollow(ITEM_SET);
                            parseRule();
                            // Pops the follow set pushed above; leaving it out would make later
                            // recovery use stale follow sets.
                            this.state._fsp--;
                            break;
                        default:
                            break loop3;
                    }
                }
                match(this.input, 3, null);
            }
            // Exactly one more subtree must follow the body inside the root; it is skipped whole
            // and no action is taken for it.
            matchAny(this.input);
            match(this.input, 3, null);
            // Requires the stream to end right after the root subtree, so trailing nodes count as
            // an error.
            match(this.input, -1, EOF_SET);
        } catch (RecognitionException e) {
            reportError(e);
            recover(this.input, e);
        }
    }

    /**
     * Walks one rule node: name, parameter list, then one more subtree. It returns a
     * RuleWalkResult whose only value set here is start; declareFunction is called only if every
     * match succeeds.
     */
    public final RuleWalkResult parseRule() throws RecognitionException {
        RuleWalkResult code = new RuleWalkResult();
        // Captures the rule node itself before any match, so its children can be read by index
        // after the walk.
        code.start = this.input.LT(1);
        // Collects parameter descriptions in source order; on a failed parameter it also receives
        // null, since parseParameter returns null after recovering.
        Vector args = new Vector();
        try {
            match(this.input, 10, RULE_HEAD_SET);
            match(this.input, 2, null);
            // The rule's name node, type 35; its text becomes the declared function's name.
            CommonTree name = (CommonTree) match(this.input, 35, RULE_NAME_SET);
            // Argument-list node type 26, which may be a leaf when the rule takes no parameters.
            match(this.input, 26, RULE_ARGS_SET);
            if (this.input.LA(1) == 2) {
                match(this.input, 2, null);
                loop7:
                while (true) {
                    int alt7 = 2;
                    int LA7_0 = this.input.LA(1);
                    // Types 13 and 14 are the two parameter kinds; UP or any other type ends the
                    // list.
                    if (LA7_0 >= 13 && LA7_0 <= 14) {
                        alt7 = 1;
                    }
                    switch (alt7) {
                        case 1:
                            pushFollow(PARAM_SET);
                            // parseParameter recovers by itself, so on a malformed parameter it
                            // returns null rather than throwing.
                            ArgDef param = parseParameter();
                            this.state._fsp--;
                            // Null results are added as well, so args can hold null entries after
                            // an error.
                            args.add(param);
                            break;
                        default:
                            break loop7;
                    }
                }
                match(this.input, 3, null);
            }
            // The rule's third child, consumed whole with no action here; it is handed to
            // declareFunction as a tree below.
            matchAny(this.input);
            match(this.input, 3, null);
            // Child 2 is the subtree skipped by matchAny just above (child 0 is the name, child 1
            // the argument list), so the handler receives it unparsed.
            CommonTree ruleArgs = (CommonTree) ((CommonTree) code.start).getChild(2);
            // Runs only once the whole rule has matched, so a failed rule is never declared; name
            // is null only if match returned null.
            this.builder.getHandler().declareFunction(name == null ? null : name.getText(), args, ruleArgs);
        } catch (RecognitionException e) {
            reportError(e);
            recover(this.input, e);
        }
        return code;
    }

    /**
     * Reads one parameter node, either type 13 or type 14, each holding a single name node of type
     * 35, and returns an ArgDef of that name paired with a kind label from typeNames.
     */
    public final ArgDef parseParameter() throws RecognitionException {
        ArgDef result = null;
        int alt9 = 2;
        try {
            // One token of lookahead decides the kind; any other type builds a
            // NoViableAltException that the catch below reports.
            switch (this.input.LA(1)) {
                case 13:
                    alt9 = 1;
                    break;
                case 14:
                    alt9 = 2;
                    break;
                default:
                    // Decision 4, state 0, identifies this choice point in the error report; the
                    // empty string is the grammar description passed to it.
                    NoViableAltException nvae = new NoViableAltException("", 4, 0, this.input);
                    throw nvae;
            }
            switch (alt9) {
                case 1:
                    match(this.input, 13, VALUE_SET);
                    match(this.input, 2, null);
                    // The name node, type 35, the only child a value parameter has.
                    CommonTree type = (CommonTree) match(this.input, 35, TYPE_SET);
                    match(this.input, 3, null);
                    // A value parameter is labelled with typeNames[1]; if the name node could not
                    // be read, the ArgDef gets a null name.
                    ArgDef arg = new ArgDef(type != null ? type.getText() : null, typeNames[1]);
                    return arg;
                case 2:
                    match(this.input, 14, CHOICE_SET);
                    match(this.input, 2, null);
                    CommonTree type2 = (CommonTree) match(this.input, 35, CHOICE_TYPE_SET);
                    match(this.input, 3, null);
                    // A choice parameter is labelled with typeNames[0], so the two kinds differ
                    // only in this label.
                    ArgDef arg2 = new ArgDef(type2 != null ? type2.getText() : null, typeNames[0]);
                    return arg2;
            }
        } catch (RecognitionException e) {
            reportError(e);
            recover(this.input, e);
        }
        // Reached only after an error, so null here always means recovery happened.
        return result;
    }

    // Decodes the type name table first, then the 91 token names.
    static {
        // tmp01 becomes typeNames and tmp02 becomes tokenNames; tmp02 is allocated only once all
        // three type names are stored.
        String[] tmp01 = new String[3];
        String[] tmp02 = null;
        int i = 0;
        String tmp12 = "";
        // i2 is a step counter: -1 takes the default branch, 0 and 1 fill the last two type names,
        // and 2 through 92 fill token names; i is the slot the next step writes.
        int i2 = -1;
        while (true) {
            // Each step first passes the pending value through both XOR helpers, and the switch
            // then decides which table and slot receive the result.
            String tmp2 = fromXorChars(toXorChars(tmp12));
            // For step k from 2 to 91 the value goes to tokenNames[k - 2], and i is set to k - 1
            // for the next step; for example step 40 writes slot 38 and readies slot 39.
            switch (i2) {
                case 0:
                    tmp01[i] = tmp2;
                    i = 2;
                    tmp12 = "";
                    i2 = 1;
                    continue;
                case 1:
                    tmp01[i] = tmp2;
                    // The token table is sized 91 here, matching steps 2 to 92, which write slots
                    // 0 to 90.
                    tmp02 = new String[91];
                    i = 0;
                    tmp12 = "";
                    i2 = 2;
                    continue;
                // The first token-name step; it writes slot 0, which the previous step set up.
                case 2:
                    tmp02[i] = tmp2;
                    i = 1;
                    tmp12 = "";
                    i2 = 3;
                    continue;
                case 3:
                    tmp02[i] = tmp2;
                    i = 2;
                    tmp12 = "";
                    i2 = 4;
                    continue;
                case 4:
                    tmp02[i] = tmp2;
                    i = 3;
                    tmp12 = "";
                    i2 = 5;
                    continue;
                case 5:
                    tmp02[i] = tmp2;
                    i = 4;
                    tmp12 = "";
                    i2 = 6;
                    continue;
                case 6:
                    tmp02[i] = tmp2;
                    i = 5;
                    tmp12 = "";
                    i2 = 7;
                    continue;
                case 7:
                    tmp02[i] = tmp2;
                    i = 6;
                    tmp12 = "";
                    i2 = 8;
                    continue;
                case 8:
                    tmp02[i] = tmp2;
                    i = 7;
                    tmp12 = "";
                    i2 = 9;
                    continue;
                case 9:
                    tmp02[i] = tmp2;
                    i = 8;
                    tmp12 = "";
                    i2 = 10;
                    continue;
                case 10:
                    tmp02[i] = tmp2;
                    i = 9;
                    tmp12 = "";
                    i2 = 11;
                    continue;
                case 11:
                    tmp02[i] = tmp2;
                    i = 10;
                    tmp12 = "";
                    i2 = 12;
                    continue;
                case 12:
                    tmp02[i] = tmp2;
                    i = 11;
                    tmp12 = "";
                    i2 = 13;
                    continue;
                case 13:
                    tmp02[i] = tmp2;
                    i = 12;
                    tmp12 = "";
                    i2 = 14;
                    continue;
                case 14:
                    tmp02[i] = tmp2;
                    i = 13;
                    tmp12 = "";
                    i2 = 15;
                    continue;
                case 15:
                    tmp02[i] = tmp2;
                    i = 14;
                    tmp12 = "";
                    i2 = 16;
                    continue;
                case 16:
                    tmp02[i] = tmp2;
                    i = 15;
                    tmp12 = "";
                    i2 = 17;
                    continue;
                case 17:
                    tmp02[i] = tmp2;
                    i = 16;
                    tmp12 = "";
                    i2 = 18;
                    continue;
                case 18:
                    tmp02[i] = tmp2;
                    i = 17;
                    tmp12 = "";
                    i2 = 19;
                    continue;
                case 19:
                    tmp02[i] = tmp2;
                    i = 18;
                    tmp12 = "";
                    i2 = 20;
                    continue;
                case 20:
                    tmp02[i] = tmp2;
                    i = 19;
                    tmp12 = "";
                    i2 = 21;
                    continue;
                case 21:
                    tmp02[i] = tmp2;
                    i = 20;
                    tmp12 = "";
                    i2 = 22;
                    continue;
                case 22:
                    tmp02[i] = tmp2;
                    i = 21;
                    tmp12 = "";
                    i2 = 23;
                    continue;
                case 23:
                    tmp02[i] = tmp2;
                    i = 22;
                    tmp12 = "";
                    i2 = 24;
                    continue;
                case 24:
                    tmp02[i] = tmp2;
                    i = 23;
                    tmp12 = "";
                    i2 = 25;
                    continue;
                case 25:
                    tmp02[i] = tmp2;
                    i = 24;
                    tmp12 = "";
                    i2 = 26;
                    continue;
                case 26:
                    tmp02[i] = tmp2;
                    i = 25;
                    tmp12 = "";
                    i2 = 27;
                    continue;
                case 27:
                    tmp02[i] = tmp2;
                    i = 26;
                    tmp12 = "";
                    i2 = 28;
                    continue;
                case 28:
                    tmp02[i] = tmp2;
                    i = 27;
                    tmp12 = "";
                    i2 = 29;
                    continue;
                case 29:
                    tmp02[i] = tmp2;
                    i = 28;
                    tmp12 = "";
                    i2 = 30;
                    continue;
                case 30:
                    tmp02[i] = tmp2;
                    i = 29;
                    tmp12 = "";
                    i2 = 31;
                    continue;
                case 31:
                    tmp02[i] = tmp2;
                    i = 30;
                    tmp12 = "";
                    i2 = 32;
                    continue;
                case 32:
                    tmp02[i] = tmp2;
                    i = 31;
                    tmp12 = "";
                    i2 = 33;
                    continue;
                case 33:
                    tmp02[i] = tmp2;
                    i = 32;
                    tmp12 = "";
                    i2 = 34;
                    continue;
                case 34:
                    tmp02[i] = tmp2;
                    i = 33;
                    tmp12 = "";
                    i2 = 35;
                    continue;
                case 35:
                    tmp02[i] = tmp2;
                    i = 34;
                    tmp12 = "";
                    i2 = 36;
                    continue;
                case 36:
                    tmp02[i] = tmp2;
                    i = 35;
                    tmp12 = "";
                    i2 = 37;
                    continue;
                case 37:
                    tmp02[i] = tmp2;
                    i = 36;
                    tmp12 = "";
                    i2 = 38;
                    continue;
                case 38:
                    tmp02[i] = tmp2;
                    i = 37;
                    tmp12 = "";
                    i2 = 39;
                    continue;
                case 39:
                    tmp02[i] = tmp2;
                    i = 38;
                    tmp12 = "";
                    i2 = 40;
                    continue;
                case 40:
                    tmp02[i] = tmp2;
                    i = 39;
                    tmp12 = "";
                    i2 = 41;
                    continue;
                case 41:
                    tmp02[i] = tmp2;
                    i = 40;
                    tmp12 = "";
                    i2 = 42;
                    continue;
                case 42:
                    tmp02[i] = tmp2;
                    i = 41;
                    tmp12 = "";
                    i2 = 43;
                    continue;
                case 43:
                    tmp02[i] = tmp2;
                    i = 42;
                    tmp12 = "";
                    i2 = 44;
                    continue;
                case 44:
                    tmp02[i] = tmp2;
                    i = 43;
                    tmp12 = "";
                    i2 = 45;
                    continue;
                case 45:
                    tmp02[i] = tmp2;
                    i = 44;
                    tmp12 = "";
                    i2 = 46;
                    continue;
                case 46:
                    tmp02[i] = tmp2;
                    i = 45;
                    tmp12 = "";
                    i2 = 47;
                    continue;
                case 47:
                    tmp02[i] = tmp2;
                    i = 46;
                    tmp12 = "";
                    i2 = 48;
                    continue;
                case 48:
                    tmp02[i] = tmp2;
                    i = 47;
                    tmp12 = "";
                    i2 = 49;
                    continue;
                case 49:
                    tmp02[i] = tmp2;
                    i = 48;
                    tmp12 = "";
                    i2 = 50;
                    continue;
                case 50:
                    tmp02[i] = tmp2;
                    i = 49;
                    tmp12 = "";
                    i2 = 51;
                    continue;
                case 51:
                    tmp02[i] = tmp2;
                    i = 50;
                    tmp12 = "";
                    i2 = 52;
                    continue;
                case 52:
                    tmp02[i] = tmp2;
                    i = 51;
                    tmp12 = "";
                    i2 = 53;
                    continue;
                case 53:
                    tmp02[i] = tmp2;
                    i = 52;
                    tmp12 = "";
                    i2 = 54;
                    continue;
                case 54:
                    tmp02[i] = tmp2;
                    i = 53;
                    tmp12 = "";
                    i2 = 55;
                    continue;
                case 55:
                    tmp02[i] = tmp2;
                    i = 54;
                    tmp12 = "";
                    i2 = 56;
                    continue;
                case 56:
                    tmp02[i] = tmp2;
                    i = 55;
                    tmp12 = "";
                    i2 = 57;
                    continue;
                case 57:
                    tmp02[i] = tmp2;
                    i = 56;
                    tmp12 = "";
                    i2 = 58;
                    continue;
                case 58:
                    tmp02[i] = tmp2;
                    i = 57;
                    tmp12 = "";
                    i2 = 59;
                    continue;
                case 59:
                    tmp02[i] = tmp2;
                    i = 58;
                    tmp12 = "";
                    i2 = 60;
                    continue;
                case 60:
                    tmp02[i] = tmp2;
                    i = 59;
                    tmp12 = "";
                    i2 = 61;
                    continue;
                case 61:
                    tmp02[i] = tmp2;
                    i = 60;
                    tmp12 = "";
                    i2 = 62;
                    continue;
                case 62:
                    tmp02[i] = tmp2;
                    i = 61;
                    tmp12 = "";
                    i2 = 63;
                    continue;
                case 63:
                    tmp02[i] = tmp2;
                    i = 62;
                    tmp12 = "";
                    i2 = 64;
                    continue;
                case 64:
                    tmp02[i] = tmp2;
                    i = 63;
                    tmp12 = "";
                    i2 = 65;
                    continue;
                case 65:
                    tmp02[i] = tmp2;
                    i = 64;
                    tmp12 = "";
                    i2 = 66;
                    continue;
                case 66:
                    tmp02[i] = tmp2;
                    i = 65;
                    tmp12 = "";
                    i2 = 67;
                    continue;
                case 67:
                    tmp02[i] = tmp2;
                    i = 66;
                    tmp12 = "";
                    i2 = 68;
                    continue;
                case 68:
                    tmp02[i] = tmp2;
                    i = 67;
                    tmp12 = "";
                    i2 = 69;
                    continue;
                case 69:
                    tmp02[i] = tmp2;
                    i = 68;
                    tmp12 = "";
                    i2 = 70;
                    continue;
                case 70:
                    tmp02[i] = tmp2;
                    i = 69;
                    tmp12 = "";
                    i2 = 71;
                    continue;
                case 71:
                    tmp02[i] = tmp2;
                    i = 70;
                    tmp12 = "";
                    i2 = 72;
                    continue;
                case 72:
                    tmp02[i] = tmp2;
                    i = 71;
                    tmp12 = "";
                    i2 = 73;
                    continue;
                case 73:
                    tmp02[i] = tmp2;
                    i = 72;
                    tmp12 = "";
                    i2 = 74;
                    continue;
                case 74:
                    tmp02[i] = tmp2;
                    i = 73;
                    tmp12 = "";
                    i2 = 75;
                    continue;
                case 75:
                    tmp02[i] = tmp2;
                    i = 74;
                    tmp12 = "";
                    i2 = 76;
                    continue;
                case 76:
                    tmp02[i] = tmp2;
                    i = 75;
                    tmp12 = "";
                    i2 = 77;
                    continue;
                case 77:
                    tmp02[i] = tmp2;
                    i = 76;
                    tmp12 = "";
                    i2 = 78;
                    continue;
                case 78:
                    tmp02[i] = tmp2;
                    i = 77;
                    tmp12 = "";
                    i2 = 79;
                    continue;
                case 79:
                    tmp02[i] = tmp2;
                    i = 78;
                    tmp12 = "";
                    i2 = 80;
                    continue;
                case 80:
                    tmp02[i] = tmp2;
                    i = 79;
                    tmp12 = "";
                    i2 = 81;
                    continue;
                case 81:
                    tmp02[i] = tmp2;
                    i = 80;
                    tmp12 = "";
                    i2 = 82;
                    continue;
                case 82:
                    tmp02[i] = tmp2;
                    i = 81;
                    tmp12 = "";
                    i2 = 83;
                    continue;
                case 83:
                    tmp02[i] = tmp2;
                    i = 82;
                    tmp12 = "";
                    i2 = 84;
                    continue;
                case 84:
                    tmp02[i] = tmp2;
                    i = 83;
                    tmp12 = "";
                    i2 = 85;
                    continue;
                case 85:
                    tmp02[i] = tmp2;
                    i = 84;
                    tmp12 = "";
                    i2 = 86;
                    continue;
                case 86:
                    tmp02[i] = tmp2;
                    i = 85;
                    tmp12 = "";
                    i2 = 87;
                    continue;
                case 87:
                    tmp02[i] = tmp2;
                    i = 86;
                    tmp12 = "";
                    i2 = 88;
                    continue;
                case 88:
                    tmp02[i] = tmp2;
                    i = 87;
                    tmp12 = "";
                    i2 = 89;
                    continue;
                case 89:
                    tmp02[i] = tmp2;
                    i = 88;
                    tmp12 = "";
                    i2 = 90;
                    continue;
                case 90:
                    tmp02[i] = tmp2;
                    i = 89;
                    tmp12 = "";
                    i2 = 91;
                    continue;
                case 91:
                    tmp02[i] = tmp2;
                    i = 90;
                    tmp12 = "";
                    i2 = 92;
                    continue;
                // The last step writes tokenNames[90] and leaves the loop through the break after
                // the switch.
                case 92:
                    tmp02[i] = tmp2;
                    break;
                // Taken only on the first pass, when i2 is -1: it fills typeNames[0] and moves to
                // step 0.
                default:
                    tmp01[i] = tmp2;
                    i = 1;
                    tmp12 = "";
                    i2 = 0;
                    continue;
            }
            break;
        }
        // Both tables are published only after the loop ends, so no instance can see a partly
        // filled table.
        typeNames = tmp01;
        tokenNames = tmp02;
    }

    // Values shorter than two characters get their first character masked as well.
    private static char[] toXorChars(String theString) {
        // toCharArray gives a new array, so the changes below and in fromXorChars never touch the
        // input string.
        char[] chars = theString.toCharArray();
        int length;
        do {
            length = chars.length;
            // The do-while body runs once: any length but 1, including 0, returns the array
            // unchanged, so only a one-character value gets the 0x2c mask below.
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        // For a one-character value this mask comes on top of the index-0 key applied later in
        // fromXorChars, so its single character is XORed with both 0x2c and 115.
        chars[0] ^= 0x2c;
        return chars;
    }

    /**
     * XORs each character with a key chosen by its index modulo 5, cycling 115, 95, 98, 23, 44;
     * for example index 6 gives 6 % 5 = 1 and key 95, and index 9 gives key 44.
     */
    private static String fromXorChars(char[] chars) {
        int index = 0;
        int length = chars.length;
        // flag alternates between a bounds check (true) and transforming the character at index
        // (false); a one-character array starts on the transform step, since index 0 is known to
        // exist.
        boolean flag = chars.length != 1;
        while (true) {
            if (flag) {
                if (length <= index) {
                    // An empty array reaches this on the first check and comes back as an empty
                    // string; every result is interned, so equal names share one String instance.
                    return new String(chars).intern();
                }
                flag = false;
            } else {
                int key;
                char c = chars[index];
                // The key depends only on position, so the same character at two different indices
                // can be XORed with different keys.
                switch (index % 5) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 98;
                        break;
                    case 3:
                        key = 23;
                        break;
                    default:
                        key = 44;
                        break;
                }
                // The array is changed in place and index moves forward, so each character is
                // XORed exactly once.
                chars[index] = (char) (c ^ key);
                index++;
                flag = true;
            }
        }
    }
}
