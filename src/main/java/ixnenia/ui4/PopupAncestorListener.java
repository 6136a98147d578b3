package ixnenia.ui4;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Hides the list of completions when the field moves and removes it when
 * the field leaves its window.
 */
class PopupAncestorListener implements AncestorListener {
    final AutoCompleteField owner;

    PopupAncestorListener(AutoCompleteField owner) {
        this.owner = owner;
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        AutoCompleteField.removePopupOf(this.owner);
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
        AutoCompleteField.hidePopupOf(this.owner);
    }
}
