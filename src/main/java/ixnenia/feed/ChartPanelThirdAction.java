package ixnenia.feed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartPanelThirdAction implements ActionListener {
    final ChartPanel3 owner;

    ChartPanelThirdAction(ChartPanel3 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ChartPanel3.handleThirdAction(owner, e);
    }
}
