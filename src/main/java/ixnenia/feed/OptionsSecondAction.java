package ixnenia.feed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsSecondAction implements ActionListener {
    final ProxySettingsPanel owner;

    OptionsSecondAction(ProxySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProxySettingsPanel.invokeAuthToggled(owner, e);
    }

}
