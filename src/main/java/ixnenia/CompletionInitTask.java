/*
 * Runs three setup steps in order: initializes the Debugger, stores a new code-editor completion
 * provider in ApplicationState, then opens the script updater it was given.
 */
package ixnenia;

import ixnenia.editor2.CodeEditorPanel;
import ixnenia.script.Debugger;
import ixnenia.tasks.ScriptUpdater;

class CompletionInitTask implements Runnable {
    final ScriptUpdater updater;
    final Main main;

    CompletionInitTask(Main main, ScriptUpdater updater) {
        this.main = main;
        this.updater = updater;
    }

    @Override
    public void run() {
        Debugger.initialize();
        ApplicationState.setCompletionProvider(CodeEditorPanel.createCompletionProvider());
        this.updater.open();
    }
}
