/*
 * Updates the panel's controls and current group after the group table selection changes. The
 * add-symbol, clear-data and start buttons are always disabled first. With no selection, the
 * group-related controls are also disabled and the current group is left unchanged. Otherwise the
 * selected row's group enables those controls, is shown, and is stored as currentGroup.
 */
package ixnenia.actions;

import javax.swing.ListSelectionModel;

class SelectionUpdateTask implements Runnable {

    final GroupSelectionListener owner;

    SelectionUpdateTask(final GroupSelectionListener owner) {
        this.owner = owner;
    }

    public void run() {
        SymbolGroupPanel.getAddSymbolButton(this.owner.owner)
            .setEnabled(false);
        SymbolGroupPanel.getClearDataButton(this.owner.owner).setEnabled(false);
        SymbolGroupPanel.getStartButton(this.owner.owner).setEnabled(false);
        Object obj =
                SymbolGroupPanel.getGroupTable(this.owner.owner).getSelectionModel();
        if (!SymbolGroupPanel.bypassChecks) {
            // A minimum index of -1 means no row is selected.
            if (((ListSelectionModel)obj).getMinSelectionIndex() == -1) {
                SymbolGroupPanel.getNewGroupButton(this.owner.owner).setEnabled(false);
                SymbolGroupPanel.getImportSymbolsButton(this.owner.owner)
                    .setEnabled(false);
                SymbolGroupPanel.getSymbolField(this.owner.owner)
                    .setEnabled(false);
                // Returning here skips showing a group, so currentGroup keeps its previous value.
                return;
            }
            // Column -1 is passed as the column index, and the result is cast to ScriptGroup
            // below.
            obj = SymbolGroupPanel.getGroupTable(this.owner.owner).getValueAt(
                    SymbolGroupPanel.getGroupTable(this.owner.owner)
                        .getSelectionModel()
                            .getMinSelectionIndex(), -1
            );
        }
        final ixnenia.model.ScriptGroup group =
                (ixnenia.model.ScriptGroup)obj;
        // A null group disables all three controls instead of failing.
        SymbolGroupPanel.getNewGroupButton(this.owner.owner)
            .setEnabled(group != null);
        SymbolGroupPanel.getImportSymbolsButton(this.owner.owner).setEnabled(
                group != null
        );
        SymbolGroupPanel.getSymbolField(this.owner.owner).setEnabled(
                group != null
        );
        SymbolGroupPanel.invokeShowGroup(this.owner.owner, group);
        this.owner.owner.currentGroup = group;
    }
}
