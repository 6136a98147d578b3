/*
 * Calls SymbolGroupPanel.invokeOnCalculatedToggled for its panel on each action; the event is
 * dropped, so every source triggers the same call.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CalculatedRadioListener implements ActionListener {

    final SymbolGroupPanel owner;

    CalculatedRadioListener(final SymbolGroupPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        SymbolGroupPanel.invokeOnCalculatedToggled(this.owner);
    }
}
