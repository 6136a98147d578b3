package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelUpdateListener implements ActionListener {
    final RunContext panel;

    PanelUpdateListener(RunContext panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RunContext.handleUpdate(panel);
    }
}
