package ixnenia.feed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsThirdAction implements ActionListener {
    final ProxySettingsPanel owner;


    OptionsThirdAction(ProxySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProxySettingsPanel.invokeSaveSettings(owner, e);
    }

}
