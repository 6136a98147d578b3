package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelUpdateListener implements ActionListener {
    final PanelActions panel;

    PanelUpdateListener(PanelActions panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PanelActions.handleUpdate(panel);
    }
}
