/*
 * Sets the status text on the owning worker's panel busy label when run.
 */
package ixnenia.editor;

import ixnenia.ErrorReporter;

class StatusTextTask implements Runnable
{
   final LoadDatasetsWorker owner;

   StatusTextTask (LoadDatasetsWorker owner)
   {
      this.owner = owner;
   }

   private static final String statusText = "";

   public void run()
   {
      try
      {
         ScreenerEditorPanel.getBusyLabel(owner.owner).setText(statusText);
      }
      catch (Throwable t)
      {
         // Any Throwable is reported here instead of propagating, so invokeAndWait in the worker
         // does not see it as an InvocationTargetException.
         ErrorReporter.reportException(t);
      }
   }
}
