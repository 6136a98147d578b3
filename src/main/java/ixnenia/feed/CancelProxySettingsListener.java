/*
 * Routes a click on the cancel button to ProxySettingsPanel's private cancelDialog through the
 * package-level invokeCancelDialog bridge.
 */
package ixnenia.feed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelProxySettingsListener implements ActionListener {
    final ProxySettingsPanel owner;


    CancelProxySettingsListener(ProxySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProxySettingsPanel.invokeCancelDialog(owner, e);
    }
}
