/*
 * Runs the screener script in a background task and then screens each member of the selected
 * dataset group. After owner.runScreener() it sets the busy label's status text through
 * invokeAndWait and clears the script output. For each child dataset it prints a header line when
 * the handler is enabled and calls screenDatasetOf. done() returns the busy label to idle and
 * re-enables the date-range controls.
 */
package ixnenia.editor;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.antlr.runtime.RecognitionException;

import ixnenia.ApplicationState;
import ixnenia.BackgroundTask;
import ixnenia.ErrorReporter;
import ixnenia.Main;
import ixnenia.core.Dataset;
import ixnenia.exceptions.ScriptExecutionException;

class LoadDatasetsWorker extends BackgroundTask
{
   final ScreenerEditorPanel owner;

   LoadDatasetsWorker (ScreenerEditorPanel owner)
   {
      this.owner = owner;
   }

   @Override
   protected Object doInBackground()
   {
      try
      {
         // Run the screener script
         owner.runScreener();

         // Show the status text on the event thread and wait for it
         try
         {
            // invokeAndWait blocks this worker until the status text is set; an interruption or a
            // failure inside the task is only logged, and the run carries on.
            SwingUtilities.invokeAndWait(new StatusTextTask(this));
         }
         catch (InterruptedException ex)
         {
            Logger.getLogger(ScreenerEditorPanel.class.getName()).log(Level.SEVERE, null, ex);
         }
         catch (InvocationTargetException ex)
         {
            Logger.getLogger(ScreenerEditorPanel.class.getName()).log(Level.SEVERE, null, ex);
         }

         Dataset dataset = ScreenerEditorPanel.getSelectedDataset(owner);
         // Calculate if context is dataset group
         if (ScreenerEditorPanel.testMode || dataset != null)
         {
            if (! ScreenerEditorPanel.testMode)
            {
               ScreenerEditorPanel.getScriptContext(owner).getHandler().clearOutput();
               // The selected dataset is read again after the output is cleared, so the loop uses
               // the selection current at that moment.
               dataset = ScreenerEditorPanel.getSelectedDataset(owner);
            }
            // Call the screener for each member of group
            Iterator<Dataset> iterator = dataset.getStockList().iterator();
            while (iterator.hasNext())
            {
               Dataset child = iterator.next();
               try
               {
                  // In testMode the loop stops at the first member without screening anything.
                  if (ScreenerEditorPanel.testMode)
                  {
                     break;
                  }
                  else
                  {
                     // The header line is printed only when the handler is enabled, but each
                     // member is screened either way.
                     if (ScreenerEditorPanel.getScriptContext(owner).getHandler().isEnabled())
                     {
                        ScreenerEditorPanel.getScriptContext(owner).getHandler().print(messages[0] + child.getSymbol(), Color.BLUE);
                     }
                     // Screen this member of the group
                     ScreenerEditorPanel.screenDatasetOf(owner, child);
                  }
               }
               catch (RecognitionException rex)
               {
                  // A RecognitionException for one member is logged and the loop moves on to the
                  // next, so one bad member does not stop the rest of the group.
                  Logger.getLogger(ScreenerEditorPanel.class.getName()).log(Level.SEVERE, null, rex);
               }
            }
         }
      }
      catch (ScriptExecutionException ex)
      {
         // A script failure switches to the first output tab and shows an error only when the
         // exception carries a message; with a null message only the tab changes.
         ScreenerEditorPanel.getOutputTabs(owner).setSelectedIndex(0);
         if (ex.getMessage() != null)
         {
            ApplicationState.getMainApp().showError(messages[1], ex.getMessage());
         }
      }
      catch (Throwable t)
      {
         // Any other Throwable is reported here, so doInBackground returns null on every path.
         ErrorReporter.reportException(t);
      }
      return null;
   }

   @Override
   protected void done()
   {
      // Clearing the text and busy state before hiding the label leaves it idle for the next run.
      ScreenerEditorPanel.getBusyLabel(owner).setText(null);
      ScreenerEditorPanel.getBusyLabel(owner).setBusy(false);
      ScreenerEditorPanel.getBusyLabel(owner).setVisible(false);
      ScreenerEditorPanel.getDateRangeRadio(owner).setEnabled(true);
      ScreenerEditorPanel.getLastDaysRadio(owner).setEnabled(true);
      ScreenerEditorPanel.getDaysField(owner).setEnabled(true);
      ScreenerEditorPanel.getFromPicker(owner).setEnabled(true);
      ScreenerEditorPanel.getToPicker(owner).setEnabled(true);
      ScreenerEditorPanel.getIncludeCheck(owner).setEnabled(true);
      ScreenerEditorPanel.getToLabel(owner).setEnabled(true);
      // When Main.toggleFlag is nonzero, every finished run flips testMode.
      if (Main.toggleFlag != 0)
      {
         ScreenerEditorPanel.testMode = ! ScreenerEditorPanel.testMode;
      }
   }

   /**
    * Index 0 prefixes each member's symbol in the output; index 1 is the first argument to
    * showError, with the exception message second.
    */
   private static final String[] messages = {
      "",
      ""
   };
}
