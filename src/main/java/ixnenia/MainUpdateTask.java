package ixnenia;

import ixnenia.model.ScriptGroup;

class MainUpdateTask implements Runnable {

   final ScriptGroup request;
   final Main mainApp;

   MainUpdateTask(Main mainApp, ScriptGroup request) {
       this.mainApp = mainApp;
       this.request = request;
   }

   @Override
   public void run() {
       Main.applyScriptGroup(mainApp, request);
   }
}
