package ixnenia.support;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Handles press events that occur on a list item.
 */
class ComboListMouseHandler extends MouseAdapter {
    final AutoCompleteDocument owner;
    final JComboBox comboBox;
    final JList list;

    ComboListMouseHandler(AutoCompleteDocument owner, JComboBox comboBox, JList list) {
        this.owner = owner;
        this.comboBox = comboBox;
        this.list = list;
    }

    /**
     * Hides the popup and selects whatever the user chose in the list.
     *
     * @param e the event can be discarded
     */
    @Override
    public void mousePressed(MouseEvent e) {
        comboBox.hidePopup();
        // Copy the selected item into the combo box (fills text box)
        comboBox.setSelectedItem(list.getSelectedValue());
    }
}
