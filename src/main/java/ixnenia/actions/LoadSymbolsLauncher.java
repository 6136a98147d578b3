/*
 * Runs on the loader thread and only queues PopulateSymbolsTask on the Swing event thread.
 */
package ixnenia.actions;

import javax.swing.SwingUtilities;

class LoadSymbolsLauncher implements Runnable {
    final CompositeSettingsPanel panel;

    LoadSymbolsLauncher(CompositeSettingsPanel settingsPanel) {
        panel = settingsPanel;
    }

    public void run() {
        SwingUtilities.invokeLater(new PopulateSymbolsTask(this));
    }
}
