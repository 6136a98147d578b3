/*
 * Runs on the event thread after an import without errors: it cancels the panel's import state,
 * then opens the composite dialog for the imported group.
 */
package ixnenia.actions;

class ShowCompositeDialogTask implements Runnable {

    final ValidateAndImportTask owner;

    final ixnenia.model.ScriptGroup group;

    ShowCompositeDialogTask(final ValidateAndImportTask owner,
            final ixnenia.model.ScriptGroup group) {
        this.owner = owner;
        this.group = group;
    }

    public void run() {
        // cancel is called with a null second argument before the dialog opens.
        CsvImportPanel.cancel(this.owner.owner, null);
        CsvImportPanel.invokeShowCompositeDialog(this.owner.owner, this.group);
    }
}
