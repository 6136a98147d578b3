/*
 * Passes Delete clicks to ItemPickerDialog.handleDelete, which, after confirmation, removes the
 * selected script from the repository and the list.
 */
package ixnenia.picker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteClickListener implements ActionListener
{

    DeleteClickListener(ItemPickerDialog itempickerdialog)
    {
        super();
        dialog = itempickerdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        ItemPickerDialog.handleDelete(dialog, actionevent);
    }

    final ItemPickerDialog dialog;
}
