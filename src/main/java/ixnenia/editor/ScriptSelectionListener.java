package ixnenia.editor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ixnenia.model.ScriptGroup;

class ScriptSelectionListener implements ListSelectionListener
{
   final ScreenerEditorPanel owner;

   ScriptSelectionListener (ScreenerEditorPanel owner)
   {
      this.owner = owner;
   }

   public void valueChanged(ListSelectionEvent event)
   {
      if (! ScreenerEditorPanel.testMode && ! event.getValueIsAdjusting())
      {
         // Get the row the user has selected
         int selectedRow = ScreenerEditorPanel.getStockTable(owner).getSelectionModel().getMinSelectionIndex();
         if (selectedRow != -1)
         {
            // Load the screener
            ScriptGroup screen = (ScriptGroup)ScreenerEditorPanel.getStockTable(owner).getValueAt(selectedRow, 0);
            ScreenerEditorPanel.setScreener(owner, screen);

            // Enable the button only when the script has text
            ScreenerEditorPanel.getCloseButton(owner).setEnabled(owner.getScript() == null ? false : owner.getScript().getScript().trim().length() > 0);
         }
         else
         {
            ScreenerEditorPanel.getCloseButton(owner).setEnabled(false);
         }
      }
   }
}
