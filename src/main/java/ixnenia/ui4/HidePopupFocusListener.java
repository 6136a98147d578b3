package ixnenia.ui4;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Listens for focus loss so the field can react when focus leaves it. */
class HidePopupFocusListener implements FocusListener {
    final AutoCompleteField field;

    HidePopupFocusListener(AutoCompleteField field) {
        this.field = field;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // No need to do anything on focus gained
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Ignore focus moving to the text field itself
		if (e.getOppositeComponent() != AutoCompleteField.getTextFieldOf(field))
            AutoCompleteField.hidePopupOf(field);
    }
}
