package ixnenia.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler4 implements ActionListener
{
   final ScreenerEditorPanel owner;

   ActionHandler4 (ScreenerEditorPanel owner)
   {
      this.owner=owner;
   }

   public void actionPerformed(ActionEvent action)
   {
      ScreenerEditorPanel.saveScriptAction(owner, action);
   }
}
