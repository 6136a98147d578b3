package ixnenia.feed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartPanelFirstAction implements ActionListener {
    final ChartPanel3 owner;

    ChartPanelFirstAction(ChartPanel3 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ChartPanel3.handleFirstAction(owner, e);
    }
}
