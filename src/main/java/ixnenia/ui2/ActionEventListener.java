package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionEventListener implements ActionListener {
    final RunContext controller;

    ActionEventListener(RunContext controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RunContext.handleActionEvent(controller, e);
    }
}
