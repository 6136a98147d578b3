/*
 * Asks for confirmation through Main.requestConfirmation and stores the answer with
 * Main.setTaskResult, the same result slot that PromptTask writes.
 */
package ixnenia;

import java.awt.Component;

class YesNoCancelQuestionTask implements Runnable {

   final String title;
   final String message;
   final Component parent;
   final Main mainApp;

   YesNoCancelQuestionTask(Main mainApp, String title, String message, Component parent) {
       this.mainApp = mainApp;
       this.title = title;
       this.message = message;
       this.parent = parent;
   }

   @Override
   public void run() {
       try {
           Main.setTaskResult(mainApp, Main.requestConfirmation(mainApp, title, message, parent));
       } catch (Throwable ex) {
           ErrorReporter.reportException(ex);
       }
   }
}
