package ixnenia.ui4;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Listens for focus loss so the field can react when focus leaves it. */
class FocusCommitListener implements FocusListener {
    final AutoCompleteField that;

    FocusCommitListener(AutoCompleteField that) {
        this.that = that;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // No need to do anything on focus gained
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Ignore focus moving to the text field itself
		if (e.getOppositeComponent() != AutoCompleteField.getTextFieldOf(that))
            AutoCompleteField.hidePopupOf(that);
    }
}
