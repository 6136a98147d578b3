/*
 * Calls CompositeSettingsPanel.handleCancel for its panel on each action; the event is not passed
 * on, so every source has the same effect.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
            final CompositeSettingsPanel panel;

            CloseDialogListener(final CompositeSettingsPanel each) {
                panel = each;
            }

            @Override
            public void actionPerformed(ActionEvent _evt) {
                CompositeSettingsPanel.handleCancel(panel);
            }
}
