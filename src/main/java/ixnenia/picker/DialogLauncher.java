/*
 * Shows a modal ItemPickerDialog owned by a new, never-shown JFrame; ItemPickerDialog.main queues
 * it on the event thread.
 */
package ixnenia.picker;

import javax.swing.JFrame;

final class DialogLauncher implements Runnable
{

    DialogLauncher()
    {
        super();
    }

    public void run()
    {
        (new ItemPickerDialog(new JFrame(), true)).setVisible(true);
    }
}
