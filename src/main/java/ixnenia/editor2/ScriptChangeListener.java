/*
 * Copies the editor's code into its script on each property change and then refreshes the save
 * button; while editor.reloading is true, with the flow guard zero, it returns before doing
 * either.
 */
package ixnenia.editor2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ScriptChangeListener
    implements PropertyChangeListener
{

    ScriptChangeListener(ScriptEditor scripteditor)
    {
        super();
        editor = scripteditor;
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        ScriptEditor target = editor;
        if(FlowGuardHolder.flowGuard == 0)
        {
            if(target.reloading)
                return;
            editor.script.setScript(editor.getCode());
            target = editor;
        }
        target.toggleSaveButton();
    }

    final ScriptEditor editor;
}
