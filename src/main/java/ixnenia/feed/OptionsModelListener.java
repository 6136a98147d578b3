package ixnenia.feed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class OptionsModelListener implements PropertyChangeListener {
    final ProxySettingsPanel owner;

    OptionsModelListener(ProxySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        ProxySettingsPanel.invokeProxyModeChanged(owner, null);
    }
}
