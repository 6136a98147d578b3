/*
 * Re-enables the owner panel's run button when run, and holds no other state.
 */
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
      ScreenerEditorPanel.getRunButton(owner).setEnabled(true);
   }
}
