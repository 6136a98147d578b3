/*
 * Button listener that forwards each action event to ScriptEditorDialog.accessSaveAs, which runs
 * the owner dialog's private save-as handler.
 */
package ixnenia.scripteditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAsListener implements ActionListener {
    final ScriptEditorDialog         owner;

    SaveAsListener(ScriptEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ScriptEditorDialog.accessSaveAs(owner, event);
    }
}
