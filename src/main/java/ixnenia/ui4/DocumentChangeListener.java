/*
 * Forwards every change to the watched document, whether an insertion, a removal or an attribute
 * change, to AutoCompleteField.updateMatchesOf for the owner field, ignoring the event's details.
 */
package ixnenia.ui4;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
    final AutoCompleteField owner;

    DocumentChangeListener(AutoCompleteField owner) {
        this.owner = owner;
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        AutoCompleteField.updateMatchesOf(this.owner);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        AutoCompleteField.updateMatchesOf(this.owner);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        AutoCompleteField.updateMatchesOf(this.owner);
    }
}
