/*
 * Adapts a Swing text field into an input plugin holding a Long, keeping the committed value apart
 * from the text the user is editing. setInput writes both the value and the text, commit parses
 * the text back into the value, and cancel discards edits by rewriting the text from that value.
 * DialogBuilder.flowGuard decides whether a null value appears as empty text, and getName always
 * throws.
 */
package ixnenia.inputcomponents;

import java.awt.Component;

import javax.swing.JTextField;

import ixnenia.plugin.InputPlugin;

public class IntegerInput implements InputPlugin {
    private String             label;
    private Long               input;
    private String             variable;

    private JTextField         textField      = new JTextField();

    private static final String unsupportedMessage;

    static {
        // decode the encrypted message text
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            // The XOR key cycles over five values by position; at index 7, 7 % 5 = 2 picks 6.
            switch (index % 5) {
            case 0:
                key = 101;
                break;
            case 1:
                key = 100;
                break;
            case 2:
                key = 6;
                break;
            case 3:
                key = 65;
                break;
            default:
                key = 33;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        unsupportedMessage = new String(chars).intern();
    }

    /** For the ServiceLoader registration of input classes, which needs a public no-arg constructor. */
    public IntegerInput() {
    }

    /**
     * Constructor
     *
     * @param label
     *            Label to display with the text field
     * @param input
     *            Value to display
     */
    public IntegerInput(String label, Double input) {
        // longValue truncates toward zero, so 3.9 is stored as 3 and -2.7 as -2.
        setLabel(label);
        setInput(input.longValue());
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public Long getInput() {
        return input;
    }

    public void setInput(Long input) {
        this.input = input;
        // Only when flowGuard is 0 is a null value shown as empty text; otherwise toString is
        // called on the value itself.
        if (DialogBuilder.flowGuard == 0) {
            textField.setText(input == null ? "" : input.toString());
        } else {
            textField.setText(input.toString());
        }
    }

    public Component getComponent() {
        return textField;
    }

    public String getName() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public String getVar() {
        return variable;
    }

    @Override
    public void setVar(String variable) {
        this.variable = variable;
    }

    @Override
    public void commit() {
        try {
            // parseLong takes only an optional sign and digits: "42" stores 42, but " 42" or "4.2"
            // keeps the previous value while the field still shows the rejected text.
            input = Long.parseLong(textField.getText());
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public void cancel() {
        if (DialogBuilder.flowGuard == 0) {
            textField.setText(input == null ? "" : input.toString());
        } else {
            textField.setText(input.toString());
        }
    }
}
