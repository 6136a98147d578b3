package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DebuggerToggleListener implements ActionListener {
    final RunContext controller;

    DebuggerToggleListener(RunContext controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RunContext.handleDebuggerToggle(controller);
    }
}
