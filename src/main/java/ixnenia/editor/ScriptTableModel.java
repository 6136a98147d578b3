/*
 * Table model with three columns whose class and editability come from two arrays indexed by
 * column, so column 0 is text, column 2 an integer, and only column 1 can be edited.
 */
package ixnenia.editor;

import javax.swing.table.DefaultTableModel;

class ScriptTableModel extends DefaultTableModel
{
   final ScreenerEditorPanel owner;

   Class[] columnClasses = new Class[] {
      String.class, Object.class,  Integer.class
    };

   boolean[] editableColumns = new boolean[] {
      false, true, false
   };

   ScriptTableModel(ScreenerEditorPanel owner, Object[][]objects, Object[]objectArray)
   {
      super(objects, objectArray);
      this.owner = owner;
   }

   @Override
   public Class<?> getColumnClass(int columnIndex)
   {
      // columnIndex must be 0 to 2; any other index throws ArrayIndexOutOfBoundsException, and the
      // same holds for editableColumns below.
      return columnClasses[columnIndex];
   }

   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex)
   {
      return editableColumns[columnIndex];
   }
}
