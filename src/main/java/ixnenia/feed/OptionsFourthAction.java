package ixnenia.feed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsFourthAction implements ActionListener {
    final ProxySettingsPanel owner;


    OptionsFourthAction(ProxySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProxySettingsPanel.invokeCancelDialog(owner, e);
    }
}
