package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewBacktestListener implements ActionListener {
    final RunContext controller;

    NewBacktestListener(RunContext controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RunContext.handleNew(controller, e);
    }
}
