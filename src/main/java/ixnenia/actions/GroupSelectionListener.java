/*
 * When the group-table selection has settled, queues a SelectionUpdateTask on the event thread,
 * unless SymbolGroupPanel.bypassChecks is set.
 */
package ixnenia.actions;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class GroupSelectionListener implements ListSelectionListener {

    final SymbolGroupPanel owner;

    GroupSelectionListener(final SymbolGroupPanel owner) {
        this.owner = owner;
    }

    public void valueChanged(final ListSelectionEvent event) {
        // Events that are still adjusting, as during a drag, are skipped, so one gesture queues
        // one update.
        if (!SymbolGroupPanel.bypassChecks && (!event.getValueIsAdjusting())) {
            SwingUtilities.invokeLater(new SelectionUpdateTask(this));
        }
    }
}
