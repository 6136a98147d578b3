package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelClickListener implements ActionListener {
    final PanelActions panel;

    PanelClickListener(PanelActions panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PanelActions.handleClick(panel);
    }
}
