package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateListener implements ActionListener {
            final SymbolGroupPanel panel;

            UpdateListener(final SymbolGroupPanel _dummy) {
                panel = _dummy;
            }

            @Override
            public void actionPerformed(ActionEvent evt) {
                SymbolGroupPanel.invokeOnReloadClicked(panel, evt);
            }
}
