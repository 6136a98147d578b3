/*
 * When the screener group selection settles, loads the chosen group into the editor. It enables
 * the run button only if the loaded script has non-blank text, and an empty selection disables the
 * button. Nothing happens while ScreenerEditorPanel.testMode is set.
 */
package ixnenia.editor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ixnenia.model.ScriptGroup;

class GroupSelectionListener implements ListSelectionListener
{
   final ScreenerEditorPanel owner;

   GroupSelectionListener (ScreenerEditorPanel owner)
   {
      this.owner = owner;
   }

   public void valueChanged(ListSelectionEvent event)
   {
      if (! ScreenerEditorPanel.testMode && ! event.getValueIsAdjusting())
      {
         // Get the row the user has selected
         int selectedRow = ScreenerEditorPanel.getGroupTable(owner).getSelectionModel().getMinSelectionIndex();
         // A minimum index of -1 means no row is selected.
         if (selectedRow != -1)
         {
            // Load the screener
            ScriptGroup group = (ScriptGroup)ScreenerEditorPanel.getGroupTable(owner).getValueAt(selectedRow, 0);
            // The run-button check below reads owner.getScript() after this call; a null script
            // keeps the button disabled, and text that is only whitespace counts as empty.
            ScreenerEditorPanel.setScreener(owner, group);

            // Enable the button only when the script has text
            ScreenerEditorPanel.getRunButton(owner).setEnabled(owner.getScript() == null ? false : owner.getScript().getScript().trim().length() > 0);
         }
         else
         {
            ScreenerEditorPanel.getRunButton(owner).setEnabled(false);
         }
      }
   }
}
