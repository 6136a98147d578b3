package ixnenia.chartevents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ixnenia.ChartActions;

class ForwardingActionListenerA implements ActionListener {
  ForwardingActionListenerA(ChartActions paramChartActions) {
    this.owner = paramChartActions;
  }

  final ChartActions owner;

  @Override
  public void actionPerformed(ActionEvent e) {
    ChartActions.performB(owner);
  }

}
