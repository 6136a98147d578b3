package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnActionListener implements ActionListener {
    final RunContext controller;

    ColumnActionListener(RunContext controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RunContext.handleColumnAction(controller, e);
    }
}
