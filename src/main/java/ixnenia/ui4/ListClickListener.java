/*
 * Turns a mouse click on the owner's list into acceptance of the clicked entry.
 * JList.locationToIndex gives the nearest cell, or -1 for an empty list, and that index goes to
 * AutoCompleteField.acceptIndexOf.
 */
package ixnenia.ui4;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListClickListener extends MouseAdapter {
    final AutoCompleteField owner;

    ListClickListener(AutoCompleteField owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int index = AutoCompleteField.getListOf(this.owner).locationToIndex(e.getPoint());
        AutoCompleteField.acceptIndexOf(this.owner, index);
    }
}
