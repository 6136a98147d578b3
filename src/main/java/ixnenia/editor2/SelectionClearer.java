/*
 * Clears the editor's table selection with editor.reloading held true, so listeners that check
 * that flag skip their work during the change.
 */
package ixnenia.editor2;

class SelectionClearer implements Runnable
{

    SelectionClearer(ScriptEditor scripteditor)
    {
        super();
        editor = scripteditor;
    }

    public void run()
    {
        editor.reloading = true;
        ScriptEditor.tableOf(editor).clearSelection();
        editor.reloading = false;
    }

    final ScriptEditor editor;
}
