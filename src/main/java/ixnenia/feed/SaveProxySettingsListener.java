/*
 * Forwards each action event, together with the panel given at construction, to the static
 * ProxySettingsPanel.invokeSaveSettings.
 */
package ixnenia.feed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveProxySettingsListener implements ActionListener {
    final ProxySettingsPanel owner;


    SaveProxySettingsListener(ProxySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProxySettingsPanel.invokeSaveSettings(owner, e);
    }

}
