package ixnenia;

import ixnenia.editor2.CodeEditorPanel;
import ixnenia.script.Debugger;
import ixnenia.tasks.ScriptUpdater;

class CompletionInitTask implements Runnable {
    final ScriptUpdater loader;
    final Main main;

    CompletionInitTask(Main main, ScriptUpdater loader) {
        this.main = main;
        this.loader = loader;
    }

    @Override
    public void run() {
        Debugger.initialize();
        ApplicationState.setCompletionProvider(CodeEditorPanel.createCompletionProvider());
        this.loader.open();
    }
}
