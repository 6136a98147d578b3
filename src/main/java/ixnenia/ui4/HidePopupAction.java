package ixnenia.ui4;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape in the field or its list: hides the list of completions.
 */
class HidePopupAction extends AbstractAction {
    final AutoCompleteField owner;

    HidePopupAction(AutoCompleteField owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AutoCompleteField.hidePopupOf(this.owner);
    }
}
