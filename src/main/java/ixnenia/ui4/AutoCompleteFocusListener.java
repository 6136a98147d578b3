/*
 * Runs matching when the field gains focus while no completion is accepted, and hides the pop-up
 * when focus moves anywhere other than the pop-up list.
 */
package ixnenia.ui4;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class AutoCompleteFocusListener implements FocusListener {
    final AutoCompleteField owner;

    AutoCompleteFocusListener(AutoCompleteField owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent event) {
        if(this.owner.getSelectedText() != null) {
            return;
        }

        AutoCompleteField.updateMatchesOf(this.owner);
    }

    @Override
    public void focusLost(FocusEvent event) {
        // Focus moving into the list, for example when a row is clicked, must leave the pop-up
        // open so the click can land.
        if(event.getOppositeComponent() == AutoCompleteField.getListOf(this.owner)) {
            return;
        }
        
        AutoCompleteField.hidePopupOf(this.owner);
    }
}
