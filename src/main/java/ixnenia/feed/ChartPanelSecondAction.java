package ixnenia.feed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartPanelSecondAction implements ActionListener {
    final ChartPanel3 owner;

    ChartPanelSecondAction(ChartPanel3 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ChartPanel3.handleSecondAction(owner, e);
    }
}
