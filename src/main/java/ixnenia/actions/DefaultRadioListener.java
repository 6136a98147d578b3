/*
 * Forwards action events from the default radio to the owning panel, which refreshes which inputs
 * are enabled.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultRadioListener implements ActionListener {
    final CompositeSettingsPanel owner;

    DefaultRadioListener(CompositeSettingsPanel panel) {
        owner = panel;
    }

    public void actionPerformed(final ActionEvent e) {
        CompositeSettingsPanel.handleDefaultToggle(owner);
    }
}
