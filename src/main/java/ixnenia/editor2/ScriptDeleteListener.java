/*
 * Deletes the editor's current script on a left mouse click. Only a script with an id is deleted,
 * and only after the user confirms. The script is then removed from the store and the table model,
 * the text area is emptied and the store is committed. Finally the editor is handed a fresh Script
 * of its script type.
 */
package ixnenia.editor2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ixnenia.ApplicationState;
import ixnenia.model.Script;

class ScriptDeleteListener extends MouseAdapter
{

    ScriptDeleteListener(ScriptEditor scripteditor)
    {
        super();
        editor = scripteditor;
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        int guard = FlowGuardHolder.flowGuard;
        // Button 1 is MouseEvent.BUTTON1; other buttons are ignored.
        if(mouseevent.getButton() != 1)
            return;
        Script script = editor.script;
        if(guard == 0)
        {
            if(script == null)
                return;
            script = editor.script;
        }
        // A null id marks a script that was never stored, so the click does nothing.
        if(script.getId() != null)
        {
            // The question is strings[0] followed by the script's name, titled strings[1]; a
            // cancel answer leaves everything untouched.
            boolean flag = ApplicationState.getMainApp().showOkCancelQuestion(strings[1], (new StringBuilder()).append(strings[0]).append(editor.script.getName()).append("").toString());
            if(guard == 0)
            {
                if(!flag)
                    return;
                ScriptEditor.storeOf(editor).delete(editor.script.getId());
                // Resetting the remembered row to -1 makes a later SelectionRestorer select
                // nothing rather than a removed row.
                ScriptEditor.setSelectedRowOf(editor, -1);
            }
            ScriptEditor.modelOf(editor).removeScript(editor.script);
            editor.textArea.setText("");
            ScriptEditor.storeOf(editor).commit();
            // At this call editor.script still refers to the deleted script; the fresh Script is
            // assigned only afterwards.
            editor.afterScriptDelete();
            editor.script = new Script();
            editor.script.setType(editor.getScriptType());
            editor.toggleButtons();
        }
    }

    private static final String strings[];
    final ScriptEditor editor;

    static 
    {
        // Fills the string table by XOR-unmasking each entry with a five-value key
        String table[] = new String[2];
        String target[] = table;
        int slot = 0;
        String encoded = "";
        int next = -1;
// Two slots: the first pass, with next -1, writes slot 0 through the default branch, and the next
// pass writes slot 1 and publishes the table.
decode:
        while(true)
        {
            int current = next;
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean checkDone = length > 1 || length == 0;
            while(true)
            {
                if(!checkDone)
                {
                    char buffer[] = chars;
                    int index = pos;
                    while(true)
                    {
                        char ch = buffer[index];
                        int key;
                        // The key depends on the character position modulo 5.
                        switch(pos % 5)
                        {
                        case 0:
                            key = 45;
                            break;

                        case 1:
                            key = 121;
                            break;

                        case 2:
                            key = 66;
                            break;

                        case 3:
                            key = 78;
                            break;

                        default:
                            key = 31;
                            break;
                        }
                        buffer[index] = (char)(ch ^ key);
                        pos++;
                        if(length != 0)
                            break;
                        buffer = chars;
                        index = length;
                    }
                    checkDone = true;
                    continue;
                }
                if(length <= pos)
                {
                    String value = (new String(chars)).intern();
                    switch(current)
                    {
                    case 0:
                        target[slot] = value;
                        strings = table;
                        break decode;

                    default:
                        target[slot] = value;
                        target = table;
                        slot = 1;
                        encoded = "";
                        next = 0;
                        continue decode;
                    }
                }
                checkDone = false;
            }
        }
    }
}
