/*
 * Routes a click on the manual proxy radio to the panel's private onProxyModeChanged, which
 * enables or disables the host, port and type controls.
 */
package ixnenia.feed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManualProxyListener implements ActionListener {
    final ProxySettingsPanel owner;

    ManualProxyListener(ProxySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProxySettingsPanel.invokeProxyModeChanged(owner, e);
    }

}
