/*
 * Routes each button action to SymbolGroupPanel.invokeOnImportClicked, together with the panel it
 * was built for and the event.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportSymbolsListener implements ActionListener {
    final SymbolGroupPanel owner;

    ImportSymbolsListener(SymbolGroupPanel panel) {
        owner = panel;
    }

    public void actionPerformed(final ActionEvent e) {
        SymbolGroupPanel.invokeOnImportClicked(owner, e);
    }
}
