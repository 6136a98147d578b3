package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddActionListener implements ActionListener {

    final SymbolGroupPanel owner;

    AddActionListener(final SymbolGroupPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        SymbolGroupPanel.invokeOnSymbolToggled(this.owner);
    }
}
