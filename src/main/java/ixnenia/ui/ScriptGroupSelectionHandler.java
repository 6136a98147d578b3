/*
 * Keeps the panel's selected-group list in step with the group table. Once a selection change
 * stops adjusting, the list is cleared and refilled with the first-column ScriptGroup of every
 * selected row. Unless the panel is busy, the change also marks the panel changed and enables
 * Save.
 */
package ixnenia.ui;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ixnenia.model.ScriptGroup;

class ScriptGroupSelectionHandler implements ListSelectionListener {
	final ScriptEditPanel panel;
	
	ScriptGroupSelectionHandler(ScriptEditPanel panel) {
		this.panel = panel;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Selection changes made while the panel reports isSelecting are ignored entirely.
		if (panel.isSelecting()) {
			return;
		}
		if (!e.getValueIsAdjusting()) {
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			if (!panel.isBusy()) {
				panel.setChanged(true);
				panel.getSaveButton().setEnabled(true);
			}
			if (lsm.isSelectionEmpty()) {
				panel.getSelectedGroups().clear();
			} else {
				ScriptGroup group;
				panel.getSelectedGroups().clear();
				int minIndex = lsm.getMinSelectionIndex();
				int maxIndex = lsm.getMaxSelectionIndex();
				for (int i = minIndex; i <= maxIndex; i++) {
					if (lsm.isSelectedIndex(i)) {
						group = (ScriptGroup)panel.getGroupTable().getValueAt(i, 0);
						panel.getSelectedGroups().add(group);
					}
				}
			}
		}
	}

}
