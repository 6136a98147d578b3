/*
 * Passes OK clicks to ItemPickerDialog.handleOk, which records the selected list value and
 * disposes the dialog so chooseItem can return it.
 */
package ixnenia.picker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkClickListener implements ActionListener
{

    OkClickListener(ItemPickerDialog itempickerdialog)
    {
        super();
        dialog = itempickerdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        ItemPickerDialog.handleOk(dialog, actionevent);
    }

    final ItemPickerDialog dialog;
}
