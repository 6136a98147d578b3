/*
 * Runnable that calls refresh on the Main instance given at construction.
 */
package ixnenia;

class MainRefreshTask implements Runnable {

   final Main mainApp;

   MainRefreshTask(Main mainApp) {
       this.mainApp = mainApp;
   }

   @Override
   public void run() {
       mainApp.refresh();
   }
}
