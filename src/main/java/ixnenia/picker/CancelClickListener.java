/*
 * Passes Cancel clicks to ItemPickerDialog.handleCancel, which disposes the dialog without
 * recording a selection.
 */
package ixnenia.picker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelClickListener implements ActionListener
{

    CancelClickListener(ItemPickerDialog itempickerdialog)
    {
        super();
        dialog = itempickerdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        ItemPickerDialog.handleCancel(dialog, actionevent);
    }

    final ItemPickerDialog dialog;
}
