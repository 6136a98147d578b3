package ixnenia.ui4;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/** 
 * When model selection changes, keep the table view scrolled to show the
 * selection. 
 */
class PopupScrollListener implements ListDataListener {
    @Override
    public void contentsChanged(ListDataEvent e) {
        if (!popup.isPopupVisible())
            return;
        // Reposition the view so the selection is visible
        TableComboBox.tableOf(popup).scrollRectToVisible(TableComboBox.tableOf(popup).
            getCellRect(popup.getSelectedIndex(), column, false));
    }

    final TableComboBox popup;
    final int column;

    PopupScrollListener(TableComboBox popup, int column) {
        this.popup = popup;
        this.column = column;
    }

    @Override
    public void intervalAdded(ListDataEvent e) {
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
    }
}
