/*
 * Defers handling of a source combo selection to SourceSwitchTask, queued with invokeLater so it
 * runs after the current event has finished.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class SourceComboListener implements ActionListener {
    final SymbolGroupPanel owner;

    SourceComboListener(final SymbolGroupPanel panel) {
        super();
        owner = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        SwingUtilities.invokeLater(new SourceSwitchTask(this));
    }
}
