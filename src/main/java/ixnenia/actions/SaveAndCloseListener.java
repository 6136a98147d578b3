/*
 * Hands each action to CompositeSettingsPanel.handleSave with the panel given at construction; the
 * event object is not used.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAndCloseListener implements ActionListener {
            final CompositeSettingsPanel panel;
            
            SaveAndCloseListener(final CompositeSettingsPanel _dummy) {
                panel = _dummy;
            }

            @Override
            public void actionPerformed(ActionEvent _evt) {
                CompositeSettingsPanel.handleSave(panel);
            }
}
