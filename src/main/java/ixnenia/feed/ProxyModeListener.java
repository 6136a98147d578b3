/*
 * Listens on the selected-proxy value model; every change reruns the panel's onProxyModeChanged
 * with a null event, so control states follow the model.
 */
package ixnenia.feed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ProxyModeListener implements PropertyChangeListener {
    final ProxySettingsPanel owner;

    ProxyModeListener(ProxySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        ProxySettingsPanel.invokeProxyModeChanged(owner, null);
    }
}
