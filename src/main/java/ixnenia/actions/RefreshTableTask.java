package ixnenia.actions;

import ixnenia.ApplicationState;
import ixnenia.model.ScriptGroup;
import ixnenia.model2.GroupTableModel;

class RefreshTableTask implements Runnable {
    
    final ScriptGroup stock;
    final SymbolLoadTask owner;
    
    RefreshTableTask(SymbolLoadTask owner, ScriptGroup stock) {
        this.owner = owner;
        this.stock = stock;
    }

    public void run() {
        ((GroupTableModel) SymbolGroupPanel.getGroupTable(owner.panel.panel).getModel()).removeGroup(stock);
        ApplicationState.getMainApp().reloadGroups();
        ApplicationState.getMainApp().refresh(false);
    }
}
