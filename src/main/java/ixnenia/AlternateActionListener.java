package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlternateActionListener implements ActionListener {

   final Main mainApp;

   AlternateActionListener(Main mainApp) {
       this.mainApp = mainApp;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
       Main.performAlternateAction(mainApp, e);
   }
}
