/*
 * Reselects a table row for a given script and model row once run: a script that is not persistent
 * clears the editor's table selection, and a persistent one selects the row unless it is -1. Every
 * path then sets editor.reloading back to false.
 */
package ixnenia.editor2;

import ixnenia.model.Script;

class RowReselector implements Runnable
{

    RowReselector(ScriptEditor scripteditor, Script script1, int i)
    {
        super();
        editor = scripteditor;
        script = script1;
        row = i;
    }

    public void run()
    {
        int guard = FlowGuardHolder.flowGuard;
        int state = script.isPersistent() ? 1 : 0;
        RowReselector rowreselector;
        if(guard == 0)
        {
            if(state == 0)
            {
                ScriptEditor.tableOf(editor).clearSelection();
                if(guard == 0)
                {
                    rowreselector = this;
                    rowreselector.editor.reloading = false;
                    return;
                }
            }
            rowreselector = this;
            if(guard != 0)
            {
                rowreselector.editor.reloading = false;
                return;
            }
            state = rowreselector.row;
        }
        if(state != -1)
        {
            // row is a model index; converting it to a view index keeps the right row selected
            // when the table is sorted or filtered.
            int k = ScriptEditor.tableOf(editor).convertRowIndexToView(row);
            ScriptEditor.tableOf(editor).setRowSelectionInterval(k, k);
        }
        rowreselector = this;
        rowreselector.editor.reloading = false;
    }

    final Script script;
    final int row;
    final ScriptEditor editor;
}
