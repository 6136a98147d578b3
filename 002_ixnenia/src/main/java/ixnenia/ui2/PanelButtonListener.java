package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelButtonListener implements ActionListener {
    final PanelActions panel;

    PanelButtonListener(PanelActions panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PanelActions.handleButton(panel);
    }
}
