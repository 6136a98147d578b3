/*
 * Runnable asking the main application to refresh one indicator; ScriptIndicator.runSafely queues
 * it with SwingUtilities.invokeLater, so it runs on the Swing event thread.
 */
package ixnenia.scripteditor;

import ixnenia.ApplicationState;

class IndicatorRefresher implements Runnable {
    final ScriptIndicator            owner;
    final ScriptIndicator            indicator;

    IndicatorRefresher(ScriptIndicator owner, ScriptIndicator indicator) {
        this.owner = owner;
        this.indicator = indicator;
    }

    @Override
    public void run() {
        ApplicationState.getMainApp().refreshIndicator(indicator);
    }
}
