/*
 * On each selection change, copies the list's selected value, or null when nothing is selected,
 * into the owner's pendingText, which fires the owner's property change.
 */
package ixnenia.ui4;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
    final AutoCompleteField owner;

    ListSelectionHandler(AutoCompleteField owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        JList list = AutoCompleteField.getListOf(this.owner);
        String text = (String) list.getSelectedValue();
        AutoCompleteField.setPendingTextOf(this.owner, text);
    }
}
