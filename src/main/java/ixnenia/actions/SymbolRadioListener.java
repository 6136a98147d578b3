/*
 * Calls SymbolGroupPanel.invokeOnSymbolToggled for its owner on each action from the symbol radio
 * button.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolRadioListener implements ActionListener {

    final SymbolGroupPanel owner;

    SymbolRadioListener(final SymbolGroupPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        SymbolGroupPanel.invokeOnSymbolToggled(this.owner);
    }
}
