/*
 * Combo box whose drop-down shows any component instead of the usual list. setComponent finds the
 * look-and-feel popup among the UI's accessible children and swaps the popup's contents for the
 * given component. updateUI repeats that step after each look-and-feel change, because the new UI
 * may bring a new popup.
 */
package ixnenia.ui4;

import javax.accessibility.Accessible;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;

public class ComponentComboBox extends JComboBox {
    JComponent component;
    private static final String message;

    /**
     * Returns the first accessible child that is a BasicComboPopup, or null when the current UI
     * exposes none.
     */
    private BasicComboPopup findPopup() {
        int i = 0;
        int accessibleChildrenCount = this.getUI().getAccessibleChildrenCount(this);
        while (i < accessibleChildrenCount) {
            Accessible accessibleChild = this.getUI().getAccessibleChild(this, i);
            if (accessibleChild instanceof BasicComboPopup) {
                return (BasicComboPopup)accessibleChild;
            }
            ++i;
        }
        return null;
    }

    public JComponent getComponent() {
        return this.component;
    }

    /**
     * Throws UiException and leaves component unchanged when no BasicComboPopup is found.
     * Otherwise the popup's earlier contents are removed, so only the new component is shown.
     */
    public void setComponent(JComponent jComponent) throws UiException {
        final BasicComboPopup popup = this.findPopup();
        if (popup == null) {
            throw new UiException(ComponentComboBox.message);
        }
        popup.removeAll();
        popup.add(jComponent);
        this.component = jComponent;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        try {
            // The field is still null when JComboBox's own constructor calls updateUI, so there is
            // nothing to reattach yet.
            if (this.component == null) {
                return;
            }
            SwingUtilities.updateComponentTreeUI(this.component);
            this.setComponent(this.component);
        }
        catch (UiException ex) {
            // updateUI cannot declare the checked UiException, so the exception is wrapped.
            throw new RuntimeException(ex);
        }
    }

    static {
        final char[] chars = "".toCharArray();
        int i = 0;
        // Each character is XORed with a repeating five-value key
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 23;
                    break;
                }
                case 1: {
                    key = 84;
                    break;
                }
                case 2: {
                    key = 51;
                    break;
                }
                case 3: {
                    key = 62;
                    break;
                }
                default: {
                    key = 119;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
            ++i;
        }
        // The interned result becomes the message of the UiException thrown by setComponent.
        message = new String(chars).intern();
    }
}
