/*
 * Hands each run-button action and its owner to ScreenerEditorPanel.runScriptAction, keeping no
 * other state.
 */
package ixnenia.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunButtonListener implements ActionListener
{
   final ScreenerEditorPanel owner;

   RunButtonListener (ScreenerEditorPanel owner)
   {
      this.owner=owner;
   }

   public void actionPerformed(ActionEvent action)
   {
      ScreenerEditorPanel.runScriptAction(owner, action);
   }
}
