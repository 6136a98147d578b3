/*
 * Selects a script's row in a ScriptEditor's table and gives focus back to the editor's text area,
 * keeping the editor's reloading flag true while it works. When the shared flow flag is zero, a
 * script that is not persistent clears the table selection. A persistent one selects the given row
 * and records it as the editor's selected row unless that row is -1.
 */
package ixnenia.editor2;

import ixnenia.model.Script;

class RowSelector implements Runnable
{

    RowSelector(ScriptEditor scripteditor, Script script1, int i)
    {
        super();
        editor = scripteditor;
        script = script1;
        row = i;
    }

    public void run()
    {
        int guard = FlowGuardHolder.flowGuard;
        // reloading stays true while the selection changes below and is reset on both exit paths.
        editor.reloading = true;
        int state = script.isPersistent() ? 1 : 0;
        if(guard == 0)
        {
            if(state == 0)
            {
                ScriptEditor.tableOf(editor).clearSelection();
                if(guard == 0)
                {
                    editor.textArea.requestFocusInWindow();
                    editor.reloading = false;
                    return;
                }
            }
            // From here state holds the row, so the -1 check below tests the row, not persistence.
            state = row;
        }
        if(guard == 0)
        {
            if(state != -1)
            {
                ScriptEditor.tableOf(editor).setRowSelectionInterval(row, row);
                ScriptEditor.setSelectedRowOf(editor, row);
            }
            editor.textArea.requestFocusInWindow();
        }
        editor.reloading = false;
    }

    final Script script;
    final int row;
    final ScriptEditor editor;
}
