package ixnenia.chartevents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListenerB implements ActionListener {

    ForwardingActionListenerB(ChartActions paramChartActions) {
        this.owner = paramChartActions;
    }

    final ChartActions owner;

    @Override
    public void actionPerformed(ActionEvent paramActionEvent) {
        ChartActions.runSecondAction(owner, paramActionEvent);
    }

}
