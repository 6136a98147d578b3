/*
 * Presents a list of groups as a Swing list model, reading size and elements straight from the
 * list it was given, which it keeps without copying.
 */
package ixnenia.ui3;

import java.util.List;

import javax.swing.AbstractListModel;

import ixnenia.model.ScriptGroup;

/*
 * List model to show IxneNia "sets."
 */

class GroupListModel extends AbstractListModel {

  final List source;
  List<ScriptGroup> items;
  final GroupPickerPanel owner;


  GroupListModel(GroupPickerPanel panel, List l) {
    owner = panel;
    source = l;
    items = source;
  }


  @Override
  public int getSize() {
    return items.size();
  }


  @Override
  public Object getElementAt(int index) {
    return items.get(index);
  }

}
