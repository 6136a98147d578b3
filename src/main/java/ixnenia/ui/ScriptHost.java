/*
 * Compiles the text of a Script with the ANTLR-generated lexer and parser into a syntax tree, then
 * runs that tree over a Dataset with a tree evaluator. compile must run before execute, because
 * execute reads the token stream and syntax tree that compile stores; the parser and the evaluator
 * share one ScriptContext. Errors go through static state: reportError prints a message, prefixed
 * with a tree position when treeStream is set, and then either exits at once or sets exitRequested
 * so that the next exit() call ends the process.
 */
package ixnenia.ui;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.BufferedTreeNodeStream;
import org.antlr.runtime.tree.CommonTree;

import ixnenia.ApplicationState;
import ixnenia.core.Dataset;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.model.Script;
import ixnenia.plugin.InputPlugin;
import ixnenia.script.ScriptContext;
import ixnenia.script.ScriptLexer;
import ixnenia.script.ScriptNodeStream;
import ixnenia.script.ScriptParser;
import ixnenia.script.ScriptTreeEvaluator;

public class ScriptHost {

    /**
     * Message fragments: 0 prefixes every reported error, 1 precedes the position, and 2 and 3 are
     * the title and leading text of the error dialog in execute.
     */
    private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode("") };

    private Script definition;
    private ScriptContext context = new ScriptContext();
    /**
     * Shared by all hosts; when it is non-null, reportError reads the node at its current index to
     * get a line and a column.
     */
    public static BufferedTreeNodeStream treeStream;
    /**
     * When true, reportError terminates the process at once instead of deferring to exit().
     */
    static Boolean exitOnError = false;
    /**
     * Set by reportError; nothing shown here resets it, so once it is set, every later exit() call
     * ends the process.
     */
    static Boolean exitRequested = false;
    private CommonTokenStream tokenStream;
    private CommonTree syntaxTree;
    private List<InputPlugin> inputPlugins;

    // restores the obfuscated message texts
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Same scheme as the other mask tables: the mask cycles every five chars, chosen by index.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 106;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 37;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new script host for the given script definition
     *
     * @param definition the script to create the host for
     */
    public ScriptHost(Script definition) {
        this.definition = definition;
    }

    public static void exit() {
        if (exitRequested) {
            // Terminates the JVM with a nonzero status.
            System.exit(-1);
        }
    }

    public static void reportError(String msg) {
        String s = msg;
        // The position comes from the node at the stream's current index, and the cast assumes
        // that node is a CommonTree.
        if (treeStream != null) {
            s = TEXTS[1] + Integer.toString(((CommonTree) treeStream.get(treeStream.index())).getLine()) + ""
                    + Integer.toString(((CommonTree) treeStream.get(treeStream.index())).getCharPositionInLine()) + " " + msg;
        }
        System.err.println(TEXTS[0] + s);
        if (exitOnError) {
            System.exit(-1);
        }
        // Reached only when exitOnError is false, because System.exit does not return.
        exitRequested = true;
    }

    public void compile() {
        try {
            // The lexer, token stream and parser are rebuilt on every call, so compile can run
            // again after setDefinition, while the context object is kept.
            ANTLRStringStream input = new ANTLRStringStream(definition.getScript());
            ScriptLexer lexer = new ScriptLexer(input);
            tokenStream = new CommonTokenStream(lexer);
            ScriptParser parser = new ScriptParser(tokenStream);
            parser.setTokenStream(tokenStream);
            parser.setContext(context);
            ScriptParser.program_return r = parser.program();
            syntaxTree = (CommonTree) r.getTree();
            // Ends the process here, before the tree is used, if reportError has run at any point
            // before now.
            exit();
        } catch (RecognitionException ex) {
            // A RecognitionException is only logged, and syntaxTree keeps its earlier value, which
            // is null on the first call.
            Logger.getLogger(ScriptHost.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public String getName() {
        return definition.getName();
    }

    /**
     * executes the script on the given dataset.
     *
     * @param set the dataset to run the script on
     */
    public void execute(Dataset set, int stockId) {
        try {
            // Builds on the tree and tokens stored by the most recent compile.
            ScriptNodeStream nodes = new ScriptNodeStream(syntaxTree);
            nodes.setTokenStream(tokenStream);
            ScriptTreeEvaluator walker = new ScriptTreeEvaluator(nodes);
            walker.setContext(context);
            walker.setDataset(set);
            // The title gets the full script text and the label gets the script name, both set
            // before runScript so the evaluation sees them.
            context.setTitle(definition.getScript());
            context.setLabel(definition.getName());
            walker.runScript();
        } catch (ScriptExecutionException e) {
            String s = e.getMessage();
            // The dialog appears only when the exception carries a message; the exception is
            // rethrown either way, so callers still see the failure.
            if (s != null) {
                ApplicationState.getMainApp().showError(TEXTS[2], TEXTS[3] + definition.getName() + "\n" + e.getMessage());
            }
            throw e;
        } catch (RecognitionException ex) {
            // Recognition errors raised during evaluation are logged and swallowed, so execute
            // returns normally.
            Logger.getLogger(ScriptHost.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public Script getDefinition() {
        return definition;
    }

    public void setDefinition(Script definition) {
        this.definition = definition;
    }

    public ScriptContext getContext() {
        return context;
    }

    public void setContext(ScriptContext context) {
        this.context = context;
    }
}
