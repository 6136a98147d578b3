/*
 * Passes each action event, with its panel, to SymbolGroupPanel.invokeOnAddSymbolClicked, on the
 * thread that delivers the event.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSymbolListener implements ActionListener {
    final SymbolGroupPanel owner;

    AddSymbolListener(SymbolGroupPanel panel) {
        owner = panel;
    }

    public void actionPerformed(final ActionEvent e) {
        SymbolGroupPanel.invokeOnAddSymbolClicked(owner, e);
    }
}
