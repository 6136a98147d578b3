package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener implements ActionListener {

   final Main mainApp;

   PerformActionListener(Main mainApp) {
       this.mainApp = mainApp;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
       Main.performAction(mainApp, e);
   }
}
