package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsFieldListener implements ActionListener {
    final RunContext controller;

    SettingsFieldListener(RunContext controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RunContext.handleSettingsField(controller, e);
    }
}
