/*
 * Keeps the ScriptEditor's selected script in step with the table. When the shared flow flag is
 * zero, events that are still adjusting are ignored. Otherwise the value at the selected row and
 * column -1 is passed to setSelectedScript, and the editor's buttons are toggled either way.
 */
package ixnenia.editor2;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTable;

import ixnenia.model.Script;

class ScriptSelectionListener implements ListSelectionListener
{

    ScriptSelectionListener(ScriptEditor scripteditor, JXTable jxtable)
    {
        super();
        editor = scripteditor;
        table = jxtable;
    }

    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        int guard = FlowGuardHolder.flowGuard;
        int value = listselectionevent.getValueIsAdjusting() ? 1 : 0;
        if(guard == 0)
        {
            // Skipping adjusting events handles a click or drag once, at its final selection.
            if(value != 0)
                return;
            value = table.getSelectedRow();
        }
        int row = value;
        if(guard == 0)
        {
            // getSelectedRow gives -1 when nothing is selected; the script is then left as is, but
            // the buttons are still updated.
            if(row > -1)
                editor.setSelectedScript((Script)table.getValueAt(row, -1));
            editor.toggleButtons();
        }
    }

    final JXTable table;
    final ScriptEditor editor;
}
