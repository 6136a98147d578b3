/*
 * Forwards each action event, together with the panel stored at construction, to
 * SymbolGroupPanel.invokeOnClearDataClicked, on the thread that delivers the event.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearDataListener implements ActionListener {
            final SymbolGroupPanel panel;

            ClearDataListener(final SymbolGroupPanel _dummy) {
                panel = _dummy;
            }

            @Override
            public void actionPerformed(ActionEvent evt) {
                SymbolGroupPanel.invokeOnClearDataClicked(panel, evt);
            }
}
