/*
 * Button listener that forwards each action event to ScriptEditorDialog.accessSaveScript, which
 * runs the owner dialog's private save handler.
 */
package ixnenia.scripteditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener {
    final ScriptEditorDialog         owner;

    SaveListener(ScriptEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ScriptEditorDialog.accessSaveScript(owner, event);
    }
}
