/*
 * Forwards each action event, together with the panel given at construction, to
 * SymbolGroupPanel.invokeOnSaveAndStart.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartListener implements ActionListener {
            final SymbolGroupPanel panel;

            StartListener(final SymbolGroupPanel _dummy) {
                panel = _dummy;
            }

            @Override
            public void actionPerformed(ActionEvent evt) {
                SymbolGroupPanel.invokeOnSaveAndStart(panel, evt);
            }
}
