package ixnenia.ui2;

class ScriptChangeTask implements Runnable {

    final ScriptKeyListener listener;

    ScriptChangeTask(ScriptKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.panel.selectedBacktest.setScript(RunContext.getScriptEditor(listener.panel).getText().trim());
        RunContext.getSaveButton(listener.panel).setEnabled(listener.panel.selectedBacktest.hasChanged());
    }
}
