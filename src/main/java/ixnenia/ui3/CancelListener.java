package ixnenia.ui3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Close the dialog without selecting anything.
 */

class CancelListener implements ActionListener {

  final SymbolPickerPanel panel;


  CancelListener(SymbolPickerPanel panel) {
    this.panel = panel;
  }


  @Override
  public void actionPerformed(ActionEvent e) {
    SymbolPickerPanel.onCancel(panel, e);
  }

}
