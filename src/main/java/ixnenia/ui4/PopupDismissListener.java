/*
 * Closes the TableComboBox popup on any click in its table. It then sets the tracker's hovered row
 * and column to -1, so the stored hover position is cleared before the popup opens again.
 */
package ixnenia.ui4;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupDismissListener extends MouseAdapter {
    final TableComboBox owner;

    PopupDismissListener(TableComboBox owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        this.owner.hidePopup();
        TableComboBox.tableOf(this.owner).tracker.hoveredColumn = -1;
        TableComboBox.tableOf(this.owner).tracker.hoveredRow = -1;
    }
}
