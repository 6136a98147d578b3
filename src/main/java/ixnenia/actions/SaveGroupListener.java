/*
 * Sends every action to SymbolGroupPanel.invokeOnSaveClicked, along with the owning panel and the
 * event.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveGroupListener implements ActionListener {
    final SymbolGroupPanel owner;

    SaveGroupListener(SymbolGroupPanel panel) {
        owner = panel;
    }

    public void actionPerformed(final ActionEvent e) {
        SymbolGroupPanel.invokeOnSaveClicked(owner, e);
    }
}
