/*
 * Asks an OK/Cancel question through Main.askOkCancel with the stored title, message and parent,
 * then passes the boxed boolean answer to Main.setOkCancelResult.
 */
package ixnenia;

import java.awt.Component;

class OkCancelQuestionTask implements Runnable {
    
     final String title;
     final String message;
     final Component parent;
     
     final Main main;

    OkCancelQuestionTask(final Main main, final String title, final String message, Component parent) {
        this.main = main;
        this.title = title;
        this.message = message;
        this.parent = parent;
    }
    
    @Override
    public void run() {
        try {
            Main.setOkCancelResult(main, Boolean.valueOf(Main.askOkCancel(main, title, message, parent)));
        } catch (final Throwable th) {
            ErrorReporter.reportException(th);
        }
    }
}
