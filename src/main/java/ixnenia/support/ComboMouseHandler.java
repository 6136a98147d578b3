package ixnenia.support;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;

/**
 * Handles press events that occur on the combo box.
 */
class ComboMouseHandler extends MouseAdapter {
    final AutoCompleteDocument owner;
    final JComboBox comboBox;

    ComboMouseHandler(AutoCompleteDocument owner, JComboBox comboBox) {
        this.owner = owner;
        this.comboBox = comboBox;
    }

    /**
     * Hides the popup and selects the combo box's current item again.
     *
     * @param e the event can be discarded
     */
    @Override
    public void mousePressed(MouseEvent e) {
        comboBox.hidePopup();
        comboBox.setSelectedItem(comboBox.getSelectedItem());
    }

}
