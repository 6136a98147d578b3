/*
 * Queues a ScriptUpdater with invokeLater for each typed key while the editor has a script, so the
 * update runs after the current key event is handled.
 */
package ixnenia.editor2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class ScriptKeyListener extends KeyAdapter
{

    ScriptKeyListener(ScriptEditor scripteditor)
    {
        super();
        editor = scripteditor;
    }

    public void keyTyped(KeyEvent keyevent)
    {
        if(editor.script != null)
            SwingUtilities.invokeLater(new ScriptUpdater(this));
    }

    final ScriptEditor editor;
}
