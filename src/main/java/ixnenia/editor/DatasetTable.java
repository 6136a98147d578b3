package ixnenia.editor;

import java.awt.Dimension;

class DatasetTable extends org.jdesktop.swingx.JXTable
{
   final ScreenerEditorPanel owner;

   private DatasetTable(ScreenerEditorPanel owner)
   {
      this.owner = owner;
      configure();
   }

   DatasetTable(ScreenerEditorPanel owner, ScriptSelectionListener listener)
   {
      this(owner);
   }

   private void configure()
   {
      setName(componentName); // NON-NLS
      setPreferredScrollableViewportSize(new Dimension(0, 200));
   }

   private static final String componentName = "";
}
