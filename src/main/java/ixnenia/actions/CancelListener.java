package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
            final CompositeSettingsPanel panel;
            
            CancelListener(final CompositeSettingsPanel _dummy) {
                panel = _dummy;
            }

            @Override
            public void actionPerformed(ActionEvent _evt) {
                CompositeSettingsPanel.handleSelectorToggle(panel);
            }
}
