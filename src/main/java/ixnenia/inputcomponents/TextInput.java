/*
 * Adapts a Swing text field into an input plugin holding a String, with the committed value kept
 * apart from the text being edited. setInput fills both, commit copies the trimmed text into the
 * value, and cancel restores the text from it; DialogBuilder.flowGuard decides how a null value is
 * written, and getName always throws.
 */
package ixnenia.inputcomponents;

import java.awt.Component;

import javax.swing.JTextField;

import ixnenia.plugin.InputPlugin;

/**
 * Simple component for inputting strings from user.
 */
public class TextInput implements InputPlugin {
    private String             label;
    private String             input;
    private String             variable;

    private JTextField         textField      = new JTextField();

    /**
     * Exception message for getName, built by the static block below when the class is
     * initialized.
     */
    private static final String unsupportedMessage;

    static {
        // decode the encrypted message text
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            // Each char is XORed with a key chosen by its position mod 5, so position 5 reuses the
            // key of position 0.
            switch (index % 5) {
            case 0:
                key = 68;
                break;
            case 1:
                key = 75;
                break;
            case 2:
                key = 46;
                break;
            case 3:
                key = 114;
                break;
            default:
                key = 109;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        unsupportedMessage = new String(chars).intern();
    }

    /** For the ServiceLoader registration of input classes, which needs a public no-arg constructor. */
    public TextInput() {
    }

    /**
     * Constructors
     */
    public TextInput(String label) {
        setLabel(label);
    }

    public TextInput(String label, String input) {
        setLabel(label);
        setInput(input);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
        String text = input;
        // With flowGuard 0 a null value becomes empty text; with any other flowGuard the input
        // goes to setText unchanged.
        if (DialogBuilder.flowGuard == 0) {
            text = input == null ? "" : input.toString();
        }
        textField.setText(text);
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
        // Surrounding whitespace is dropped, so "  abc " commits as "abc"; unlike the integer
        // input, any text is accepted.
        input = textField.getText().trim();
    }

    @Override
    public void cancel() {
        String text = input;
        if (DialogBuilder.flowGuard == 0) {
            text = input == null ? "" : input.toString();
        }
        textField.setText(text);
    }
}
