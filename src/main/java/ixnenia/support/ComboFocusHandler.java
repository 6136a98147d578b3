package ixnenia.support;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComboBox;

/**
 * Deals with maintaining the focus state of the combo box.
 */
class ComboFocusHandler extends FocusAdapter {
    final AutoCompleteDocument owner;
    final JComboBox comboBox;

    ComboFocusHandler(AutoCompleteDocument owner, JComboBox comboBox) {
        this.owner = owner;
        this.comboBox = comboBox;
    }

    /**
     * Moves the caret to the start of the field.
     *
     * @param e the event can be discarded
     */
    @Override
    public void focusGained(FocusEvent e) {
        AutoCompleteDocument.moveCaret(owner, 0);
    }

    /**
     * Hides the popup when the owner's flag is set.
     *
     * @param e the event can be discarded
     */
    @Override
    public void focusLost(FocusEvent e) {
        if (owner.osMatch) {
            comboBox.setPopupVisible(false);
        }
    }
}
