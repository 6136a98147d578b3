/*
 * A JXTable tied to one ScreenerEditorPanel that, when built, sets its component name and a
 * preferred viewport of zero width and 200 pixels height.
 */
package ixnenia.editor;

import java.awt.Dimension;

class ScriptListTable extends org.jdesktop.swingx.JXTable
{
   final ScreenerEditorPanel owner;

   private ScriptListTable(ScreenerEditorPanel owner)
   {
      this.owner = owner;
      configure();
   }

   ScriptListTable(ScreenerEditorPanel owner, GroupSelectionListener listener)
   {
      this(owner);
   }

   private void configure()
   {
      setName(componentName); // NON-NLS
      // Zero width leaves the width to the enclosing layout; only the visible height is requested.
      setPreferredScrollableViewportSize(new Dimension(0, 200));
   }

   private static final String componentName = "";
}
