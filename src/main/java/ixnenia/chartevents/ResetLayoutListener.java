/*
 * On each action, resets the owner's layout through the static ChartActions.resetLayoutOf; the
 * event is not used.
 */
package ixnenia.chartevents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ixnenia.ChartActions;

class ResetLayoutListener implements ActionListener {
  ResetLayoutListener(ChartActions owner) {
    this.owner = owner;
  }

  final ChartActions owner;

  @Override
  public void actionPerformed(ActionEvent e) {
    ChartActions.resetLayoutOf(owner);
  }

}
