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
        int guard = StopRadioListener.flowGuard;
        editor.reloading = true;
        boolean flag = editor.script.isPersistent();
        ScriptEditor scripteditor;
        if(guard == 0)
        {
            if(!flag)
            {
                ScriptEditor._access$000(editor).clearSelection();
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
                if(ScriptEditor._access$100(scripteditor) != -1)
                {
                    int j = ScriptEditor._access$000(editor).convertRowIndexToView(ScriptEditor._access$100(editor));
                    ScriptEditor._access$000(editor).setRowSelectionInterval(j, j);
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
