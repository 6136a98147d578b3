package ixnenia.editor;

class EnableButtonTask implements Runnable
{
   final ScreenerEditorPanel owner;

   EnableButtonTask (ScreenerEditorPanel owner)
   {
      this.owner = owner;
   }

   public void run()
   {
      ScreenerEditorPanel.getCloseButton(owner).setEnabled(true);
   }
}
