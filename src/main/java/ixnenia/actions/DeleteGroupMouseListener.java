/*
 * Shows the clicked group and deletes it on a new thread.
 */
package ixnenia.actions;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ixnenia.model.ScriptGroup;

class DeleteGroupMouseListener extends MouseAdapter {
    
    final SymbolGroupPanel panel;
    
    DeleteGroupMouseListener(SymbolGroupPanel panel) {
        super();
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent e) {
        int selection;
        int button = e.getButton();
        // With flowFlag false, only BUTTON1 clicks go on and the row is the first selected index;
        // with flowFlag set, the button number serves as the row.
        if (!SymbolGroupPanel.flowFlag && button != MouseEvent.BUTTON1) {
            return;
        }
        if (!SymbolGroupPanel.flowFlag) {
            selection = SymbolGroupPanel.getGroupTable(panel).getSelectionModel().getMinSelectionIndex();
        } else {
            selection = button;
        }
        int selectedRow = selection;
        // An empty selection gives -1, so a click with no row selected does nothing.
        if (selectedRow == -1) {
            return;
        }
        ScriptGroup group = (ScriptGroup) SymbolGroupPanel.getGroupTable(panel).getValueAt(selectedRow, -1);
        SymbolGroupPanel.invokeShowGroup(panel, group);
        // Set before start, so the task sees this group.
        panel.currentGroup = group;
        new Thread(new DeleteGroupTask(this)).start();
    }
}
