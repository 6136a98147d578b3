package ixnenia.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler3 implements ActionListener
{
   final ScreenerEditorPanel owner;

   ActionHandler3 (ScreenerEditorPanel owner)
   {
      this.owner=owner;
   }

   public void actionPerformed(ActionEvent action)
   {
      ScreenerEditorPanel.createScriptAction(owner, action);
   }
}
