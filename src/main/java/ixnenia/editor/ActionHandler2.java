package ixnenia.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler2 implements ActionListener
{
   final ScreenerEditorPanel owner;

   ActionHandler2 (ScreenerEditorPanel owner)
   {
      this.owner=owner;
   }

   public void actionPerformed(ActionEvent action)
   {
      ScreenerEditorPanel.runScriptAction(owner, action);
   }
}
