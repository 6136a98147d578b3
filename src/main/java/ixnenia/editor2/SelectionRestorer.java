/*
 * Restores the editor's table selection from its remembered model row, with editor.reloading held
 * true throughout. A script that is not persistent has its selection cleared. For a persistent
 * one, the remembered row is selected unless it is -1, in which case the selection stays as it
 * was. Every path ends with reloading set to false.
 */
package ixnenia.editor2;

class SelectionRestorer implements Runnable
{

    SelectionRestorer(ScriptEditor scripteditor)
    {
        super();
        editor = scripteditor;
    }

    public void run()
    {
        int guard = FlowGuardHolder.flowGuard;
        editor.reloading = true;
        boolean flag = editor.script.isPersistent();
        ScriptEditor scripteditor;
        if(guard == 0)
        {
            if(!flag)
            {
                ScriptEditor.tableOf(editor).clearSelection();
                if(guard == 0)
                {
                    scripteditor = editor;
                    scripteditor.reloading = false;
                    return;
                }
            }
            scripteditor = editor;
            if(guard != 0)
            {
                scripteditor.reloading = false;
                return;
            }
            flag = scripteditor.script.isPersistent();
        }
        if(flag)
        {
            scripteditor = editor;
            if(guard == 0)
            {
                if(ScriptEditor.selectedRowOf(scripteditor) != -1)
                {
                    // Converting the model row to a view row keeps the choice correct under
                    // sorting or filtering.
                    int j = ScriptEditor.tableOf(editor).convertRowIndexToView(ScriptEditor.selectedRowOf(editor));
                    ScriptEditor.tableOf(editor).setRowSelectionInterval(j, j);
                }
                scripteditor = editor;
            }
        } else
        {
            scripteditor = editor;
        }
        scripteditor.reloading = false;
    }

    final ScriptEditor editor;
}
