package ixnenia.actions;

import java.awt.event.ActionEvent;

class SelectionRefresher implements Runnable {

    final ValidateCompositeTask owner;

    final ixnenia.model.ScriptGroup item;

    SelectionRefresher(final ValidateCompositeTask owner,
            final ixnenia.model.ScriptGroup item) {
        this.owner = owner;
        this.item = item;
    }

    public void run() {
        CsvImportPanel.cancel(this.owner.owner, (ActionEvent)null);
        CsvImportPanel.applyGroup(this.owner.owner, this.item);
    }
}
