/*
 * Forwards each action event, with its Main, to Main.handleStopAlerts and does no work itself.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopAlertsListener implements ActionListener {

   final Main mainApp;

   StopAlertsListener(Main mainApp) {
       this.mainApp = mainApp;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
       Main.handleStopAlerts(mainApp, e);
   }
}
