package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultActionListener implements ActionListener {

   final Main mainApp;

   DefaultActionListener(Main mainApp) {
       this.mainApp = mainApp;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
       Main.performDefaultAction(mainApp);
   }
}
