package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener2 implements ActionListener {

    final SymbolGroupPanel owner;

    ReloadActionListener2(final SymbolGroupPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        SymbolGroupPanel.invokeOnCalculatedToggled(this.owner);
    }
}
