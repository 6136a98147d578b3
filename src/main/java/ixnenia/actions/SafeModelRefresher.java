/*
 * Refreshes the owning panel's symbol table model, which must be a RefreshableTableModel.
 */
package ixnenia.actions;

class SafeModelRefresher implements Runnable {

    final SymbolGroupPanel owner;

    SafeModelRefresher(final SymbolGroupPanel owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            ((ixnenia.model2.RefreshableTableModel) SymbolGroupPanel.getSymbolTable(owner)
                    .getModel()).refresh();
        } catch (final Throwable t) {
            // Any failure, including a failed cast, is reported here instead of escaping run.
            ixnenia.ErrorReporter.reportException(t);
        }
    }
}
