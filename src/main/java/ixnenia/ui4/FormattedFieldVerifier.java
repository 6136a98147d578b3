/*
 * Input verifier for a JFormattedTextField that keeps focus in the field until its text both
 * parses with the field's formatter and contains no decimal point.
 */
package ixnenia.ui4;

import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

public class FormattedFieldVerifier extends InputVerifier {

    // Accepts text that the formatter can parse and that has no decimal point
    public boolean verify(JComponent jComponent) {
        // The component must be a JFormattedTextField, or the cast throws ClassCastException. A
        // field without a formatter always passes.
        JFormattedTextField jFormattedTextField = (JFormattedTextField)jComponent;
        JFormattedTextField.AbstractFormatter formatter = jFormattedTextField.getFormatter();
        if (formatter != null) {
            String text = jFormattedTextField.getText();

            try {
                formatter.stringToValue(text);
                return !text.contains(".");
            } catch (ParseException parseException) {
                parseException.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public boolean shouldYieldFocus(JComponent input) {
        return this.verify(input);
    }
}
