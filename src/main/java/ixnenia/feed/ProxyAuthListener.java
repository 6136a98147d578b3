/*
 * Routes a click on the authentication check box to the panel's private onAuthToggled, which
 * enables the user name and password fields to match it.
 */
package ixnenia.feed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProxyAuthListener implements ActionListener {
    final ProxySettingsPanel owner;

    ProxyAuthListener(ProxySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProxySettingsPanel.invokeAuthToggled(owner, e);
    }

}
