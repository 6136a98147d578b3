package ixnenia.chartevents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ixnenia.ChartActions;

class ForwardingActionListenerC implements ActionListener {
  ForwardingActionListenerC(ChartActions paramChartActions) {
    this.owner = paramChartActions;
  }

  final ChartActions owner;

  @Override
  public void actionPerformed(ActionEvent paramActionEvent) {
    ChartActions.performD(owner);
  }

}
