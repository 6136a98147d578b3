package ixnenia.editor;

import com.sosnoski.util.array.ObjectArray;

class SelectionRefreshTask implements Runnable
{
   final ScreenerEditorPanel owner;
   final ObjectArray items;

   SelectionRefreshTask (ScreenerEditorPanel owner, ObjectArray items)
   {
      this.owner = owner;
      this.items = items;
   }

   public void run()
   {
      // Add the new rows to the model
      ScreenerEditorPanel.getResultModel(owner).addRows(items);
      if (! ScreenerEditorPanel.testMode && ! ScreenerEditorPanel.getResultTable(owner).getSelectionModel().isSelectionEmpty())
      {
         if (ScreenerEditorPanel.getSelectedRow(owner) != ScreenerEditorPanel.getResultTable(owner).getSelectedRow())
         {
            // Skip the refresh while a row other than the loaded one is selected
            return;
         }
      }
      ScreenerEditorPanel.getResultModel(owner).refresh();
   }
}
