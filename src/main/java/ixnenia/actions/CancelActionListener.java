package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
    final SymbolGroupPanel owner;

    CancelActionListener(SymbolGroupPanel panel) {
        owner = panel;
    }

    public void actionPerformed(final ActionEvent e) {
        SymbolGroupPanel.invokeOnSaveClicked(owner, e);
    }
}
