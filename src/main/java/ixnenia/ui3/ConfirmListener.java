package ixnenia.ui3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Click OK to pick one or more tickers from a list.
 */

class ConfirmListener implements ActionListener {

  final GroupPickerPanel panel;


  ConfirmListener(GroupPickerPanel panel) {
    this.panel = panel;
  }


  @Override
  public void actionPerformed(ActionEvent e) {
    GroupPickerPanel.onConfirm(panel, e);
  }

}
