/*
 * Hands each action from the new button, with its owner, to
 * ScreenerEditorPanel.createScriptAction.
 */
package ixnenia.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewButtonListener implements ActionListener
{
   final ScreenerEditorPanel owner;

   NewButtonListener (ScreenerEditorPanel owner)
   {
      this.owner=owner;
   }

   public void actionPerformed(ActionEvent action)
   {
      ScreenerEditorPanel.createScriptAction(owner, action);
   }
}
