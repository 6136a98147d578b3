/*
 * Button listener that forwards each action event to ScriptEditorDialog.accessResetScript, which
 * calls the owner dialog's private reset handler.
 */
package ixnenia.scripteditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
    final ScriptEditorDialog         owner;

    ResetListener(ScriptEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ScriptEditorDialog.accessResetScript(owner, event);
    }
}
