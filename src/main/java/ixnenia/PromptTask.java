/*
 * Requests a value through Main.requestValue with the stored title, message and parent, and stores
 * what it returns with Main.setTaskResult.
 */
package ixnenia;

import java.awt.Component;

class PromptTask implements Runnable {

   final String title;
   final String message;
   final Component parent;
   final Main mainApp;

   PromptTask(Main mainApp, String title, String message, Component parent) {
       this.mainApp = mainApp;
       this.title = title;
       this.message = message;
       this.parent = parent;
   }

   @Override
   public void run() {
       try {
           Main.setTaskResult(mainApp, Main.requestValue(mainApp, title, message, parent));
       } catch (Throwable ex) {
           ErrorReporter.reportException(ex);
       }
   }
}
