/*
 * Hands each action event and its Main to Main.handleRunAlerts, with no checks of its own.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunAlertsListener implements ActionListener {

   final Main mainApp;

   RunAlertsListener(Main mainApp) {
       this.mainApp = mainApp;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
       Main.handleRunAlerts(mainApp, e);
   }
}
