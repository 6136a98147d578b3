package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StringUtils implements ActionListener {
            final CompositeSettingsPanel panel;
            
            StringUtils(final CompositeSettingsPanel _dummy) {
                panel = _dummy;
            }

            @Override
            public void actionPerformed(ActionEvent _evt) {
                CompositeSettingsPanel.handleSave(panel);
            }
}
