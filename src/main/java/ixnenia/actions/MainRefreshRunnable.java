/*
 * Runnable whose run() asks the main application to refresh.
 */
package ixnenia.actions;

import ixnenia.ApplicationState;

class MainRefreshRunnable implements Runnable {
    final SymbolGroupPanel owner;

    MainRefreshRunnable(final SymbolGroupPanel panel) {
        super();
        owner = panel;
    }

    @Override
    public void run() {
        ApplicationState.getMainApp().refresh();
    }
}
