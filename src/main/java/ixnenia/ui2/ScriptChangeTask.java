/*
 * Copies the trimmed script editor text into the window's selected backtest and enables the save
 * button only while that backtest reports changes.
 */
package ixnenia.ui2;

class ScriptChangeTask implements Runnable {

    final ScriptKeyListener listener;

    ScriptChangeTask(ScriptKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.panel.selectedBacktest.setScript(BacktestWindow.getScriptEditor(listener.panel).getText().trim());
        BacktestWindow.getSaveButton(listener.panel).setEnabled(listener.panel.selectedBacktest.hasChanged());
    }
}
