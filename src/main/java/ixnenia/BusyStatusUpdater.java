/*
 * Runnable that applies one busy flag, visibility and text, in that order, to the busy label of
 * the Main registered in ApplicationState.
 */
package ixnenia;

class BusyStatusUpdater implements Runnable {

   final boolean busy;
   final boolean visible;
   final String text;
   final Main mainApp;

   BusyStatusUpdater(Main mainApp, boolean busy, boolean visible, String text) {
       this.mainApp = mainApp;
       this.busy = busy;
       this.visible = visible;
       this.text = text;
   }

   @Override
   public void run() {
       ApplicationState.getMainApp().getBusyLabel().setBusy(busy);
       ApplicationState.getMainApp().getBusyLabel().setVisible(visible);
       ApplicationState.getMainApp().getBusyLabel().setText(text);
   }
}
