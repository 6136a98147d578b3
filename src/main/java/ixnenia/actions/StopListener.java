/*
 * Forwards each action to SymbolGroupPanel.invokeRequestStop with the panel given at construction
 * and the event; it holds no other state.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopListener implements ActionListener {
        
            final SymbolGroupPanel panel;
            
            StopListener(final SymbolGroupPanel _dummy) {
                panel = _dummy;
            }

            @Override
            public void actionPerformed(ActionEvent evt) {
                SymbolGroupPanel.invokeRequestStop(panel, evt);
            }
}
