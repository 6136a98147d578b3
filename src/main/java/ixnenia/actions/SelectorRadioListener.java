/*
 * Each action from its radio button calls CompositeSettingsPanel.handleSelectorToggle for the
 * panel stored at construction; the event is not used.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectorRadioListener implements ActionListener {
            final CompositeSettingsPanel panel;
            
            SelectorRadioListener(final CompositeSettingsPanel _dummy) {
                panel = _dummy;
            }

            @Override
            public void actionPerformed(ActionEvent _evt) {
                CompositeSettingsPanel.handleSelectorToggle(panel);
            }
}
