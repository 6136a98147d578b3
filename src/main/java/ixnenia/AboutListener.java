/*
 * The About menu item's listener: each action calls Main.handleAbout, which shows the about dialog
 * modally.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutListener implements ActionListener {

   final Main mainApp;

   AboutListener(Main mainApp) {
       this.mainApp = mainApp;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
       Main.handleAbout(mainApp);
   }
}
