/*
 * Forwards each action event, with its panel, to SymbolGroupPanel.invokeOnClearFormClicked and
 * does no work itself.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFormListener implements ActionListener {
    final SymbolGroupPanel owner;

    ClearFormListener(SymbolGroupPanel panel) {
        owner = panel;
    }

    public void actionPerformed(final ActionEvent e) {
        SymbolGroupPanel.invokeOnClearFormClicked(owner, e);
    }
}
