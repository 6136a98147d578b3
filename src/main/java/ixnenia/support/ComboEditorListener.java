/*
 * Keeps an AutoCompleteDocument in step with its combo box when the box's editor or model is
 * replaced. Each property-change event's name is compared with two masked names. A match on the
 * first hands the new editor to the owner's bindEditor. A match on the second stores the new value
 * directly in the owner's model field. Events with any other name are ignored.
 */
package ixnenia.support;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;

/**
 * Forwards new property values to the owning document as its editor
 * or its model.
 */
class ComboEditorListener implements PropertyChangeListener {
    final AutoCompleteDocument owner;
    /**
     * Index 0 holds the editor property name and index 1 holds the model property name; both are
     * unmasked once at class load.
     */
    private static final String[] lookupStrings = { decode(""), decode("") };

    /**
     * Reverses the XOR masking applied to this class's string constants.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        // XOR with a key that cycles every five characters by index, so the same routine both
        // masks and unmasks.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    ComboEditorListener(AutoCompleteDocument owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(lookupStrings[0])) {
            owner.bindEditor((ComboBoxEditor) evt.getNewValue());
        }
        // The two checks are independent, so the editor branch does not skip the model check.
        if (!evt.getPropertyName().equals(lookupStrings[1])) {
            return;
        }
        // The new value is cast to ComboBoxModel and assigned to the owner's field directly, not
        // through a method.
        owner.model = ((ComboBoxModel) evt.getNewValue());
    }
}
