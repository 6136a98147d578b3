package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
    final SymbolGroupPanel owner;

    ApplyActionListener(SymbolGroupPanel panel) {
        owner = panel;
    }

    public void actionPerformed(final ActionEvent e) {
        SymbolGroupPanel.invokeOnLoadRequested(owner, e);
    }
}
