package ixnenia.ui4;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Fire a ComboBoxModel change events when the table selection changes,
 * for update of controls that rely on selectedItem property.
 */
class SelectionForwarder implements ListSelectionListener {
    final ComboTableModel model;

    SelectionForwarder(ComboTableModel model) {
        this.model = model;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        ComboTableModel.onSelectionSource(model, e.getSource());
    }
}
