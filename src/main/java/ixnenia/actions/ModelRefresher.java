/*
 * Refreshes the symbol table model of the load task's owning panel; the model must be a
 * RefreshableTableModel or the cast throws.
 */
package ixnenia.actions;

class ModelRefresher implements Runnable {

    final CompositeLoadTask owner;

    ModelRefresher(final CompositeLoadTask owner) {
        this.owner = owner;
    }

    public void run() {
        ((ixnenia.model2.RefreshableTableModel)SymbolGroupPanel
                .getSymbolTable(this.owner.owner).getModel()).refresh();
    }
}
