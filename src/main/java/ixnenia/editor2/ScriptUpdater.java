/*
 * Copies the editor's current code into its script, then refreshes the save button and the other
 * buttons; ScriptKeyListener queues one per typed key.
 */
package ixnenia.editor2;

class ScriptUpdater implements Runnable
{

    ScriptUpdater(ScriptKeyListener scriptkeylistener)
    {
        super();
        listener = scriptkeylistener;
    }

    public void run()
    {
        listener.editor.script.setScript(listener.editor.getCode());
        listener.editor.toggleSaveButton();
        listener.editor.toggleButtons();
    }

    final ScriptKeyListener listener;
}
