/*
 * Passes each click, with the panel this listener was built for, to
 * ScreenerEditorPanel.saveScriptAction, which does the saving.
 */
package ixnenia.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener implements ActionListener
{
   final ScreenerEditorPanel owner;

   SaveButtonListener (ScreenerEditorPanel owner)
   {
      this.owner=owner;
   }

   public void actionPerformed(ActionEvent action)
   {
      ScreenerEditorPanel.saveScriptAction(owner, action);
   }
}
