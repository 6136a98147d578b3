/*
 * Forwards the Cancel button's event to GroupPickerPanel.onCancel, which hides the dialog and
 * leaves the selected groups untouched.
 */
package ixnenia.ui3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Close the dialog without selecting anything.
 */

class CancelListener implements ActionListener {

  final GroupPickerPanel panel;


  CancelListener(GroupPickerPanel panel) {
    this.panel = panel;
  }


  @Override
  public void actionPerformed(ActionEvent e) {
    GroupPickerPanel.onCancel(panel, e);
  }

}
