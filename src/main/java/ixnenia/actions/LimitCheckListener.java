package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LimitCheckListener implements ActionListener {
            final CompositeSettingsPanel panel;

            LimitCheckListener(final CompositeSettingsPanel each) {
                panel = each;
            }

            @Override
            public void actionPerformed(ActionEvent _evt) {
                CompositeSettingsPanel.handleCancel(panel);
            }
}
