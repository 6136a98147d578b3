/*
 * Abstract base for a script runtime that keeps function definitions, variables held in nested
 * scopes per call frame with a global fallback, and coloured output in the host's text pane.
 * Lookups search the current frame's scopes from innermost outward, then globals; declarations go
 * into the innermost scope, or into globals when scoping is off. pushFrame starts a fresh scope
 * stack and records it in scopeHistory, and popFrame returns to the previous stack, so frame calls
 * must be paired, and so must scope calls. Output calls made off the Swing event thread are posted
 * to it. Subclasses supply statement execution, invocation and plot collection.
 */
package ixnenia.script;

import com.sosnoski.util.array.BooleanArray;
import com.sosnoski.util.array.ObjectArray;

import java.awt.Color;
import java.awt.Rectangle;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.beanutils.PropertyUtils;

import ixnenia.Main;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.plugin.PlotPlugin;

public abstract class ScriptHandler {

    /**
     * Function name to ParseFrame, filled by declareFunction; declaring the same name again
     * replaces the earlier entry.
     */
    HashMap functions = new HashMap();
    /**
     * Scopes of the active frame, each a Map from name to Variable, innermost last; pushFrame and
     * popFrame swap this reference, so it need not be the Vector that reset created.
     */
    Vector scopeStack = new Vector();
    /**
     * One scope stack per active frame, newest last; popFrame restores scopeStack from the last
     * remaining entry.
     */
    Vector scopeHistory = new Vector();
    /**
     * Searched after every scope in scopeStack, and used for declarations when scoping is off or
     * scopeStack is null.
     */
    HashMap globals = new HashMap();
    /**
     * When false, scope and frame push and pop calls do nothing and every declaration lands in
     * globals.
     */
    private boolean scopingEnabled = true;
    protected ScriptContext host;
    private boolean paused;
    private boolean enabled;
    /**
     * Shared by nextId and declareVariable, which increments it directly, so ids keep rising
     * across both paths; reset does not zero it.
     */
    int idCounter = 0;
    /**
     * Pre-incremented by nextTemp, so the first temp number handed out is 1.
     */
    int tempCounter = 0;
    /**
     * Fixed message and keyword texts indexed by position, filled once by the static block below.
     */
    private static final String[] STRINGS;

    static {
        // the message texts are stored XOR-masked and unmasked once at class load
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5. The result is
     * interned, so equal texts share one String instance.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public abstract void runStatement(ExpressionBuilder statement);
    public abstract ExpressionBuilder nextStatement();

    /**
     * Appends s in the given colour, with a newline first unless the pane is empty, so the first
     * message has no blank line above it. This touches Swing components directly, so it must run
     * on the event thread; printMessage and printLineFor lead here.
     */
    private void printLine(String s, Color color) {
        JTextPane output = host.getOutputPane();
        try {
            final MutableAttributeSet attributeSet = output.getInputAttributes();
            // The colour goes into the pane's input attribute set, which is then passed to
            // insertString, so the new text takes that foreground.
            StyleConstants.setForeground(attributeSet, color);
            output.getDocument().insertString(output.getDocument().getLength(), (output.getDocument().getLength() > 0 ? "\n" : "") + s, attributeSet);
        } catch (BadLocationException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Scrolls a 1x1 rectangle just above the pane's bottom edge into view, keeping the newest
        // line visible.
        output.scrollRectToVisible(new Rectangle(0, output.getHeight() - 2, 1, 1));
    }

    /**
     * Replaces the whole document with an empty one rather than deleting text. Off the event
     * thread it posts a task and returns at once, so the clear takes effect later.
     */
    public void clearOutput() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new ClearOutputTask(this));
            return;
        }
        host.getOutputPane().setStyledDocument(new DefaultStyledDocument());
    }

    /**
     * Off the event thread it posts a task and returns, so messages from a worker thread appear in
     * posting order, after the caller has moved on.
     */
    public void printMessage(String message, Color color) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new PrintMessageTask(this, message, color));
            return;
        }
        printLine(message, color);
    }

    public ScriptHandler(ScriptContext host) {
        this.host = host;
    }

    /**
     * Drops globals and every scope stack but keeps declared functions and both counters. With
     * scoping on, a frame or scope must be pushed before the next declaration, because
     * currentScope reads the last entry of scopeStack.
     */
    public void reset() {
        System.out.println(STRINGS[1]);
        globals = new HashMap();
        scopeStack = new Vector();
        scopeHistory = new Vector();
    }

    public int nextTemp() {
        tempCounter++;
        return tempCounter;
    }

    public int nextId() {
        idCounter++;
        return idCounter;
    }

    public void declareFunction(String name, Vector args, CommonTree statements) {
        functions.put(name, new ParseFrame(name, args, statements));
    }

    /**
     * Adds an inner scope to the current frame; variables declared until the matching popScope
     * shadow outer ones of the same name.
     */
    public void pushScope() {
        if (scopingEnabled) {
            scopeStack.add(new HashMap());
        }
    }

    /**
     * Drops the innermost scope and the variables in it; an earlier pushScope is needed, or the
     * remove gets index -1.
     */
    public void popScope() {
        if (scopingEnabled) {
            scopeStack.remove(scopeStack.size() - 1);
        }
    }

    /**
     * A new stack hides the caller's local variables, since findVariable searches only scopeStack
     * and globals.
     */
    public void pushFrame() {
        if (scopingEnabled) {
            scopeStack = new Vector();
            scopeHistory.add(scopeStack);
            scopeStack.add(new HashMap());
        }
    }

    /**
     * Pushes a frame and declares each parameter in it: entries whose value is not the STRINGS[6]
     * instance become variables created with value 1, and the rest become true booleans. The name
     * must already be declared, as the loop reads the items of what getFunction returns. Globals
     * are still searched, so a parameter named like a global is reported by declareVariable and
     * skipped, or silently skipped on the boolean path.
     */
    public void callFunction(String name) {
        ParseFrame pf = (ParseFrame) getFunction(name);
        pushFrame();
        for (int i = 0; i < pf.items.size(); i++) {
            ArgDef def = (ArgDef) pf.items.get(i);
            if (def.value != STRINGS[6]) {
                declareVariable(def.name, 1);
            } else {
                declareBoolean(def.name, true);
            }
        }
    }

    /**
     * vars holds one argument per frame item, in the same order. The else branch needs an Integer,
     * cast directly, and stores it with setSubscriptValue through assignValue.
     */
    public void callFunctionWithArgs(ParseFrame pf, Vector vars) {
        pushFrame();
        for (int i = 0; i < pf.items.size(); i++) {
            ArgDef def = (ArgDef) pf.items.get(i);
            if (def.value != STRINGS[6]) {
                // a variable the caller passes by variable is shared; a value gets a variable of its own
                if (vars.get(i) instanceof Variable) {
                    // putVariable also sets the shared Variable's name to the parameter name.
                    putVariable(def.name, (Variable) vars.get(i));
                } else {
                    assign(def.name, vars.get(i));
                }
            } else {
                Integer obj = (Integer) vars.get(i);
                declareBoolean(def.name, true);
                assignValue(def.name, obj, true);
            }
        }
    }

    /**
     * Once the last frame is removed, scopeStack keeps its old reference, because there is no
     * earlier stack to restore.
     */
    public void popFrame() {
        if (scopingEnabled) {
            scopeHistory.remove(scopeHistory.size() - 1);
            if (scopeHistory.size() > 0) {
                scopeStack = (Vector) scopeHistory.get(scopeHistory.size() - 1);
            }
        }
    }

    public ParseFrame getFunction(String name) {
        return (ParseFrame) functions.get(name);
    }

    /**
     * Reads a JavaBeans property through PropertyUtils. A null object or a missing property raises
     * ScriptExecutionException naming the problem, and other reflection failures are wrapped in
     * RuntimeException.
     */
    public Object getProperty(Object object, String name) {
        try {
            if (object == null) {
                throw new ScriptExecutionException(STRINGS[9] + name + STRINGS[10]);
            } else {
                return PropertyUtils.getProperty(object, name);
            }
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new ScriptExecutionException(e.getMessage());
        }
    }

    public abstract boolean isDefined(String name);

    public abstract Object invoke(String name, Vector args) throws ScriptExecutionException;

    /**
     * Inner scopes shadow outer ones and locals shadow globals. Example: with scopeStack [s0 {x},
     * s1 {}] and x also global, s1 is checked first, then s0 matches, so the global x is never
     * reached.
     */
    public Variable findVariable(String name) {
        //search through the scope stack to find the variable
        Variable ans = null;
        if (scopeStack != null) {
            for (int i = scopeStack.size() - 1; i >= 0; i--) {
                Variable a = (Variable) ((Map) scopeStack.get(i)).get(name);
                if (a != null) {
                    ans = a;
                    break;
                }
            }
        }
        if (ans == null) { //not found - look in the global scope
            ans = (Variable) globals.get(name);
        }
        if (ans == null) { //still null?
            return null;
        }
        return ans;
    }

    public void ensureVariable(String name) {
        isVariableDefined(name);
    }

    /**
     * Unknown names are ignored; only a found Variable whose unset flag is set causes a report.
     */
    public void warnIfUnset(String name) {
        Variable v = findVariable(name);
        if (v == null) {
            return;
        }
        if (v.unset) {
            host.reportError(STRINGS[0] + name + "");
        }
    }

    public boolean isVariableDefined(String vbl) {
        Variable v = findVariable(vbl);
        return v != null;
    }

    /**
     * Three reserved names are tested case-insensitively before any lookup, so a variable with one
     * of those names is never read here. Any other unknown name throws ScriptExecutionException.
     * For a variable of type STRINGS[6] holding an ObjectArray, the result is a BooleanArray with
     * true where an element is non-null: [a, null, b] gives [true, false, true].
     */
    public Object getValue(String vbl) { //returns null, a Boolean, a BooleanArray or the value of an array variable
        if (vbl.equalsIgnoreCase(STRINGS[2]))
        {
            return null;
        }
        if (vbl.equalsIgnoreCase(STRINGS[4]))
        {
            return Boolean.TRUE;
        }
        if (vbl.equalsIgnoreCase(STRINGS[3]))
        {
            return Boolean.FALSE;
        }
        Variable v = findVariable(vbl);
        if (v == null) {//the name was not found
            throw new ScriptExecutionException(STRINGS[5] + vbl);
        }
        //check what kind of variable it is
        boolean isArray = v.type.equals(STRINGS[6]);
        if (isArray) {
            Object obj = v.getValue();
            if (obj instanceof ObjectArray) {
                BooleanArray ans = new BooleanArray();
                Object[] list = ((ObjectArray) v.getValue()).toArray();
                for (Object object : list) {
                    ans.add(object != null);
                }
                return ans;
            }
            return v.getValue();
        }
        return v.getValue();
    }

    /**
     * Unknown names give null, and the index is truncated by intValue, so 2.9 reads element 2.
     */
    public Object getElement(String vbl, Double q) {
        Variable v = findVariable(vbl);
        if (v == null) {
            return null;
        }
        return v.getElement(q.intValue());
    }

    /**
     * Assigns a value to the named variable, creating it first if needed.
     */
    public void assignValue(String name, Object value, Boolean subscript) {
        // declareDefault creates a false boolean only when the name is visible nowhere, so an
        // existing variable in an outer scope or in globals is updated, not shadowed.
        declareDefault(name);
        Variable c = findVariable(name);
        if (c != null) {
            if (subscript) {
                c.setSubscriptValue(value);
            } else {
                {
                    c.setValue(value);
                }
            }
        }
    }

    /**
     * Assigns a value to the named variable, creating it first if needed.
     */
    public void assign(String name, Object value) {
        // Follows the same lookup-or-create path as assignValue, always through setValue.
        declareDefault(name);
        Variable c = findVariable(name);
        if (c == null) {
            return;
        }
        c.setValue(value);
    }

    public void assignElement(String name, Object value, Double element) {
        // A missing variable is created with size index + 1, so index 4.0 gives size 5 and the
        // element fits; an existing variable is used at the size it already has.
        declareInt(name, (int) element.intValue() + 1);
        Variable v = findVariable(name);
        if (v == null) {
            return;
        }
        v.setElement(value, element.intValue());
    }

    public void declareDefault(String name) {
        declareBoolean(name, Boolean.FALSE);
    }

    /**
     * Create a boolean variable if it isn't already there. Should be declared in
     * either global or local scope, whichever is current...
     */
    public void declareBoolean(String name, Boolean value) {
        Map scope = currentScope();
        Variable v = findVariable(name);
        if (v == null) {
            scope.put(name, new Variable(name, nextId(), value.booleanValue()));
        }
    }

    /**
     * Creates nothing if the name is visible in any scope or in globals.
     */
    public void declareInt(String name, int size) {
        Map scope = currentScope();
        Variable v = findVariable(name);
        if (v == null) {//create the var
            scope.put(name, new Variable(name, size, nextId()));
        }
    }

    private Map currentScope() {
        // Scoping off gives globals; scoping on with a null scopeStack also gives globals;
        // otherwise the innermost scope.
        Map scope = scopingEnabled ? (scopeStack == null ? globals : (Map) scopeStack.get(scopeStack.size() - 1)) : globals; //current scope frame
        return scope;
    }

    /**
     * Declare a variable in the current scope
     */
    public void declareVariable(String name, Integer value) {
        Map scope = currentScope();
        // The id is taken before the duplicate check, so a rejected declaration still uses up a
        // number.
        idCounter += 1;
        //make sure there's not already a variable with this name
        Variable v = findVariable(name);
        // A name visible anywhere, globals included, is reported through the host and not
        // declared.
        if (v != null) {
            host.reportError(STRINGS[8] + name + STRINGS[7]);
            return;
        }
        scope.put(name, new Variable(name, value, idCounter));
    }

    /**
     * Overwrites any entry of that name in the current scope without a check, and renames the
     * Variable itself.
     */
    public void putVariable(String name, Variable v) {
        Map scope = currentScope();
        v.name = name;
        scope.put(name, v);
    }

    public void setScopingEnabled(boolean scopingEnabled) {
        this.scopingEnabled = scopingEnabled;
    }

    /** Builds the table of built-in functions (Debugger.initialize()). */
    public abstract void initializeFunctions();

    /** @return the plots the script asked for (Plot, SubPlot, ...), in call order */
    public abstract List<PlotPlugin> getPlots();

    public Variable getVariable(String name) {
        return findVariable(name);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void print(String message, Color color) {
        printMessage(message, color);
    }

    /**
     * Runs the builder at once through runStatement; nothing is stored.
     */
    public void setExpressionBuilder(ExpressionBuilder builder) {
        runStatement(builder);
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Static bridge that lets other package classes reach the private printLine; it does not
     * switch threads, so callers must already be on the event thread.
     */
    static void printLineFor(ScriptHandler context, String message, Color color) {
        context.printLine(message, color);
    }

}
