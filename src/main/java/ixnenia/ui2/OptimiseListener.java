package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptimiseListener implements ActionListener {
    final RunContext panel;

    OptimiseListener(RunContext panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RunContext.handleOptimise(panel);
    }
}
