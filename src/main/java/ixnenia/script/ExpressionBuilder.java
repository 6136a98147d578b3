package ixnenia.script;

import com.sosnoski.util.array.BooleanArray;
import com.sosnoski.util.array.DoubleArray;

import java.awt.GraphicsEnvironment;
import java.util.Objects;
import java.util.function.DoubleBinaryOperator;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.TreeRuleReturnScope;

import ixnenia.ApplicationState;
import ixnenia.exceptions.ScriptExecutionException;

/**
 * The operators of the script language, applied by ScriptTreeEvaluator to the values of its operands:
 * numbers (Double), DoubleArray, Boolean and BooleanArray, element by element where an operand is an
 * array. Arrays of different length are lined up at their last element (the last bar); the result has
 * the length of the longer one and NaN (false) where the shorter one has no element.
 * The method names are the ones the evaluator calls; each says which operator (token type) it is.
 * Also shows the errors of a running script with the failing part of the script underlined.
 */
public class ExpressionBuilder {

    private ScriptContext context;

    public ExpressionBuilder() {
    }

    public void setContext(ScriptContext context) {
        this.context = context;
    }

    // ------------------------------------------------------------------ operators

    /** a == b (token 76): numbers, arrays, booleans; other values are equal when equals() says so. */
    public Object compare(Object left, Object right) {
        if (isNumeric(left) && isNumeric(right)) {
            return numericTest(left, right, "==", (a, b) -> a == b ? 1 : 0);
        }
        if (isBoolean(left) && isBoolean(right)) {
            return booleanOp(left, right, "==", (a, b) -> a == b);
        }
        return Boolean.valueOf(Objects.equals(left, right));
    }

    /** a ^ b (token 77): a to the power of b. */
    public Object power(Object left, Object right) {
        return arithmetic(left, right, "^", Math::pow);
    }

    /** a + b (token 79); a text on either side joins both as text. */
    public Object add(Object left, Object right) {
        if (left instanceof String || right instanceof String) {
            return String.valueOf(left) + String.valueOf(right);
        }
        return arithmetic(left, right, "+", (a, b) -> a + b);
    }

    /** a - b (token 80). */
    public Object subtract(Object left, Object right) {
        return arithmetic(left, right, "-", (a, b) -> a - b);
    }

    /** a * b (token 82). */
    public Object multiply(Object left, Object right) {
        return arithmetic(left, right, "*", (a, b) -> a * b);
    }

    /** a / b (token 81). */
    public Object divide(Object left, Object right) {
        return arithmetic(left, right, "/", (a, b) -> a / b);
    }

    /** a &lt; b (token 83). */
    public Object shiftLeft(Object left, Object right) {
        return numericTest(left, right, "<", (a, b) -> a < b ? 1 : 0);
    }

    /** a &lt;= b (token 84). */
    public Object and(Object left, Object right) {
        return numericTest(left, right, "<=", (a, b) -> a <= b ? 1 : 0);
    }

    /** a &gt; b (token 85). */
    public Object or(Object left, Object right) {
        return numericTest(left, right, ">", (a, b) -> a > b ? 1 : 0);
    }

    /** a &gt;= b (token 86). */
    public Object xor(Object left, Object right) {
        return numericTest(left, right, ">=", (a, b) -> a >= b ? 1 : 0);
    }

    /** !a, not a (token 23). */
    public Object not(Object operand) {
        if (operand instanceof Boolean) {
            return Boolean.valueOf(!((Boolean) operand).booleanValue());
        }
        if (operand instanceof BooleanArray) {
            BooleanArray array = (BooleanArray) operand;
            BooleanArray ans = new BooleanArray(array.size());
            for (int i = 0; i < array.size(); i++) {
                ans.add(!array.get(i));
            }
            return ans;
        }
        throw new ScriptExecutionException("Cannot apply ! to " + typeName(operand));
    }

    /** -a (token 22). */
    public Object negate(Object operand) {
        if (operand instanceof Number) {
            return Double.valueOf(-((Number) operand).doubleValue());
        }
        if (operand instanceof DoubleArray) {
            DoubleArray array = (DoubleArray) operand;
            DoubleArray ans = new DoubleArray(array.size());
            for (int i = 0; i < array.size(); i++) {
                ans.add(-array.get(i));
            }
            return ans;
        }
        throw new ScriptExecutionException("Cannot apply - to " + typeName(operand));
    }

    /**
     * a || b (token 72), a &amp;&amp; b (token 73): the right operand (second child of start) is
     * evaluated only when the left one does not decide the result.
     */
    public Object evaluateIdentifierNode(ScriptNodeStream nodes, CommonTree start, ScriptTreeEvaluator evaluator, Object left)
            throws RecognitionException {
        return evaluateLogical(nodes, start, evaluator, left, start.getType() == ScriptTreeEvaluator.T__72);
    }

    /** a or b (token 74), a and b (token 75): as || and &amp;&amp;. */
    public Object evaluateStringNode(ScriptNodeStream nodes, CommonTree start, ScriptTreeEvaluator evaluator, Object left)
            throws RecognitionException {
        return evaluateLogical(nodes, start, evaluator, left, start.getType() == ScriptTreeEvaluator.T__74);
    }

    private Object evaluateLogical(ScriptNodeStream nodes, CommonTree start, ScriptTreeEvaluator evaluator, Object left, boolean isOr)
            throws RecognitionException {
        String name = isOr ? "||" : "&&";
        if (!isBoolean(left)) {
            throw new ScriptExecutionException("Cannot apply " + name + " to " + typeName(left));
        }
        if (left instanceof Boolean && ((Boolean) left).booleanValue() == isOr) {
            return left;
        }
        nodes.push(nodes.getNodeIndex(start.getChild(1)));
        ExpressionWalkResult right = evaluator.evaluateExpression();
        nodes.pop();
        Object value = right == null ? null : right.tree;
        if (!isBoolean(value)) {
            throw new ScriptExecutionException("Cannot apply " + name + " to " + typeName(left) + " and " + typeName(value));
        }
        return isOr ? booleanOp(left, value, name, (a, b) -> a || b) : booleanOp(left, value, name, (a, b) -> a && b);
    }

    // ------------------------------------------------------------------ element-wise helpers

    private interface BooleanOperator {
        boolean apply(boolean a, boolean b);
    }

    private static boolean isNumeric(Object value) {
        return value instanceof Number || value instanceof DoubleArray;
    }

    private static boolean isBoolean(Object value) {
        return value instanceof Boolean || value instanceof BooleanArray;
    }

    private static int length(Object value) {
        if (value instanceof DoubleArray) {
            return ((DoubleArray) value).size();
        }
        if (value instanceof BooleanArray) {
            return ((BooleanArray) value).size();
        }
        return -1;
    }

    /** Element i of a result of length n, or the scalar itself; NaN where the array has no element. */
    private static double number(Object value, int i, int n) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        DoubleArray array = (DoubleArray) value;
        int j = i - (n - array.size());
        return j >= 0 ? array.get(j) : Double.NaN;
    }

    private static boolean bool(Object value, int i, int n) {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        BooleanArray array = (BooleanArray) value;
        int j = i - (n - array.size());
        return j >= 0 && array.get(j);
    }

    private Object arithmetic(Object left, Object right, String name, DoubleBinaryOperator op) {
        if (!isNumeric(left) || !isNumeric(right)) {
            throw new ScriptExecutionException("Cannot apply " + name + " to " + typeName(left) + " and " + typeName(right));
        }
        int n = Math.max(length(left), length(right));
        if (n < 0) {
            return Double.valueOf(op.applyAsDouble(number(left, 0, 0), number(right, 0, 0)));
        }
        DoubleArray ans = new DoubleArray(n);
        for (int i = 0; i < n; i++) {
            ans.add(op.applyAsDouble(number(left, i, n), number(right, i, n)));
        }
        return ans;
    }

    private Object numericTest(Object left, Object right, String name, DoubleBinaryOperator op) {
        if (!isNumeric(left) || !isNumeric(right)) {
            throw new ScriptExecutionException("Cannot apply " + name + " to " + typeName(left) + " and " + typeName(right));
        }
        int n = Math.max(length(left), length(right));
        if (n < 0) {
            return Boolean.valueOf(op.applyAsDouble(number(left, 0, 0), number(right, 0, 0)) != 0);
        }
        BooleanArray ans = new BooleanArray(n);
        for (int i = 0; i < n; i++) {
            ans.add(op.applyAsDouble(number(left, i, n), number(right, i, n)) != 0);
        }
        return ans;
    }

    private Object booleanOp(Object left, Object right, String name, BooleanOperator op) {
        int n = Math.max(length(left), length(right));
        if (n < 0) {
            return Boolean.valueOf(op.apply(bool(left, 0, 0), bool(right, 0, 0)));
        }
        BooleanArray ans = new BooleanArray(n);
        for (int i = 0; i < n; i++) {
            ans.add(op.apply(bool(left, i, n), bool(right, i, n)));
        }
        return ans;
    }

    private static String typeName(Object value) {
        return value == null ? "no value" : value.getClass().getSimpleName();
    }

    // ------------------------------------------------------------------ errors

    /**
     * Stops an operator whose operand has no value (a call of a function that returns nothing).
     */
    public void checkOperand(ExpressionWalkResult operand) {
        if (operand == null || operand.tree == null) {
            String name = operand == null || operand.text == null ? "An operand" : operand.text;
            throw new ScriptExecutionException(name + " has no value");
        }
    }

    /**
     * Reports the error of an operation to the context and shows it with the operand underlined.
     */
    public void attachError(ExpressionWalkResult operand, String message) {
        CommonTree node = operand == null ? null : (CommonTree) operand.start;
        report(node, message);
        if (canShow() && node != null) {
            SwingUtilities.invokeLater(new OperandErrorTask(this, operand, message));
        }
    }

    /**
     * Reports the error at a node to the context and shows it with the node underlined.
     */
    public void attachError(CommonTree node, String message) {
        report(node, message);
        if (canShow() && node != null) {
            SwingUtilities.invokeLater(new NodeErrorTask(this, node, message));
        }
    }

    private void report(CommonTree node, String message) {
        if (context == null) {
            return;
        }
        Token token = node == null ? null : node.getToken();
        if (token != null && token.getLine() > 0) {
            context.reportError("line " + token.getLine() + ":" + token.getCharPositionInLine() + " " + message);
        } else {
            context.reportError(message);
        }
    }

    /** The error dialog needs the script text (the context's title) and a screen. */
    private boolean canShow() {
        return context != null && context.getTitle() != null && !GraphicsEnvironment.isHeadless();
    }

    static void showErrorOf(ExpressionBuilder builder, ExpressionWalkResult result, String label) {
        builder.showError(result, label);
    }

    static void showErrorOf(ExpressionBuilder builder, CommonTree node, String label) {
        builder.showError(node, label);
    }

    static void showErrorOf(ExpressionBuilder builder, ParserRuleReturnScope result, String label) {
        builder.showError(result, label);
    }

    private void showError(Object where, String label) {
        JDialog dialog = new JDialog(ApplicationState.getMainApp(), label);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        ErrorHighlightPanel panel = new ErrorHighlightPanel();
        panel.setText(context.getTitle());
        if (where instanceof TreeRuleReturnScope) {
            panel.highlightNode((TreeRuleReturnScope) where);
        } else if (where instanceof CommonTree) {
            panel.highlightTree((CommonTree) where);
        } else {
            panel.highlightToken((ParserRuleReturnScope) where);
        }
        dialog.add(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(ApplicationState.getMainApp());
        dialog.setVisible(true);
    }
}
