package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelClickListener implements ActionListener {
    final RunContext panel;

    PanelClickListener(RunContext panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RunContext.handleClick(panel);
    }
}
