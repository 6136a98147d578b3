package ixnenia.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler1 implements ActionListener
{
   final ScreenerEditorPanel owner;

   ActionHandler1 (ScreenerEditorPanel owner)
   {
      this.owner=owner;
   }

   public void actionPerformed(ActionEvent action)
   {
      ScreenerEditorPanel.saveAsNewAction(owner, action);
   }
}
