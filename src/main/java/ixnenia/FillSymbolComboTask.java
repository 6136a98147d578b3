/*
 * Posted to the EDT by Main.refreshDisplay, it fills the symbol box from the group captured when
 * the task was created.
 */
package ixnenia;

import ixnenia.model.ScriptGroup;

class FillSymbolComboTask implements Runnable {

   final ScriptGroup group;
   final Main mainApp;

   FillSymbolComboTask(Main mainApp, ScriptGroup group) {
       this.mainApp = mainApp;
       this.group = group;
   }

   @Override
   public void run() {
       Main.fillSymbolCombo(mainApp, group);
   }
}
