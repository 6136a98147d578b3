/*
 * Runs on the event thread after DeleteGroupTask has removed a group from the stores. It drops the
 * group's row from the group table model, then has the main app reload its groups and refresh.
 */
package ixnenia.actions;

import ixnenia.ApplicationState;
import ixnenia.model.ScriptGroup;
import ixnenia.model2.GroupTableModel;

class RemoveGroupRowTask implements Runnable {
    
    final ScriptGroup group;
    final DeleteGroupTask owner;
    
    RemoveGroupRowTask(DeleteGroupTask owner, ScriptGroup group) {
        this.owner = owner;
        this.group = group;
    }

    public void run() {
        ((GroupTableModel) SymbolGroupPanel.getGroupTable(owner.handler.panel).getModel()).removeGroup(group);
        ApplicationState.getMainApp().reloadGroups();
        ApplicationState.getMainApp().refresh(false);
    }
}
