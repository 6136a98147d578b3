/*
 * Forwards each click, with the panel this listener was built for, to
 * ScreenerEditorPanel.saveAsNewAction, which carries out the save-as.
 */
package ixnenia.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAsButtonListener implements ActionListener
{
   final ScreenerEditorPanel owner;

   SaveAsButtonListener (ScreenerEditorPanel owner)
   {
      this.owner=owner;
   }

   public void actionPerformed(ActionEvent action)
   {
      ScreenerEditorPanel.saveAsNewAction(owner, action);
   }
}
