/*
 * Reacts to row selection changes in the panel's result table by loading the chosen dataset in the
 * background. Once a selection settles on a new row, it stores that row on the owner and reads the
 * row's Dataset from the table. It then looks up the full dataset in the repository by symbol,
 * stock id and interval seconds, and hands it to a DatasetLoadTask on a new thread. The owner's
 * monitor guards the row update and the lookup, and I/O failures from the lookup go to
 * ErrorReporter.
 */
package ixnenia.editor;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ixnenia.ErrorReporter;
import ixnenia.core.Dataset;

class DatasetSelectionListener implements ListSelectionListener
{
   final ScreenerEditorPanel owner;

   DatasetSelectionListener (ScreenerEditorPanel owner)
   {
      this.owner = owner;
   }

   public void valueChanged(ListSelectionEvent event)
   {
      // Events whose getValueIsAdjusting is true are skipped, so a drag-select starts one load
      // rather than one per intermediate row; testMode bypasses this check and the row checks
      // below.
      if (ScreenerEditorPanel.testMode || ! event.getValueIsAdjusting())
      {
         try
         {
            // Get the row the user has selected
            if (ScreenerEditorPanel.testMode || ScreenerEditorPanel.getResultTable(owner).getSelectedRow() != -1)
            {
               // Only react when the selection moved to another row
               if (ScreenerEditorPanel.testMode || ScreenerEditorPanel.getResultTable(owner).getSelectedRow() != ScreenerEditorPanel.getSelectedRow(owner))
               {
                  // Holding the owner's monitor makes storing the row, looking up the dataset and
                  // starting its load one step relative to any other block synchronized on the
                  // same panel.
                  synchronized(owner)
                  {
                     // Set new selected row
                     int selectedRow = ScreenerEditorPanel.getResultTable(owner).getSelectedRow();
                     ScreenerEditorPanel.setSelectedRow(owner, selectedRow);
                     // Identify selected dataset
                     Dataset lookup = (Dataset)ScreenerEditorPanel.getResultTable(owner).getValueAt(selectedRow, -1);
                     // Get dataset to be loaded from repository
                     Dataset dataset = ScreenerEditorPanel.getRepository(owner).findDataset(lookup.getSymbol(), lookup.getStockId(), lookup.getInterval().getSeconds());
                     // The load runs on its own thread, so the listener returns without waiting
                     // for the dataset to arrive.
                     new Thread(new DatasetLoadTask(this, dataset)).start();
                  }
               }
            }
         }
         catch (FileNotFoundException ex)
         {
            // FileNotFoundException must be caught ahead of its superclass IOException, as Java
            // requires; both are reported the same way.
            ErrorReporter.reportException(ex);
         }
         catch (IOException ex)
         {
            ErrorReporter.reportException(ex);
         }
      }
   }
}
