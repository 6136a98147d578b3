package ixnenia;

import java.awt.Component;

class MainBooleanTask implements Runnable {

   final String firstName;
   final String secondName;
   final Component parent;
   final Main mainApp;

   MainBooleanTask(Main mainApp, String firstName, String secondName, Component parent) {
       this.mainApp = mainApp;
       this.firstName = firstName;
       this.secondName = secondName;
       this.parent = parent;
   }

   @Override
   public void run() {
       try {
           Main.setTaskResult(mainApp, (Object) Main.requestConfirmation(mainApp, firstName, secondName, parent));
       } catch (Throwable ex) {
           ErrorReporter.reportException(ex);
       }
   }
}
