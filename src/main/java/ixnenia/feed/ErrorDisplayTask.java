/*
 * Runnable that shows its stored message through the main application's showError, using the
 * class's constant errorTitle as the title.
 */
package ixnenia.feed;

import ixnenia.ApplicationState;

class ErrorDisplayTask implements Runnable {
    final String message;
    final ChartController owner;
    private static final String errorTitle = "".intern();

    ErrorDisplayTask(ChartController owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        ApplicationState.getMainApp().showError(errorTitle, this.message);
    }
}
