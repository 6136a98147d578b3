/*
 * Forwards action events from the custom radio to the owning panel, which refreshes which inputs
 * are enabled.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomRadioListener implements ActionListener {
    final CompositeSettingsPanel owner;

    CustomRadioListener(CompositeSettingsPanel panel) {
        owner = panel;
    }

    public void actionPerformed(final ActionEvent e) {
        CompositeSettingsPanel.handleCustomToggle(owner);
    }
}
