package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener {
    final PanelActions panel;

    PanelActionListener(PanelActions panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PanelActions.handleAction(panel);
    }
}
