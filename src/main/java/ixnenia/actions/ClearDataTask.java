/*
 * A Runnable that calls SymbolGroupPanel.invokeClearSymbolData for its panel, always passing true.
 */
package ixnenia.actions;

class ClearDataTask implements Runnable {

    final SymbolGroupPanel owner;

    ClearDataTask(final SymbolGroupPanel owner) {
        this.owner = owner;
    }

    public void run() {
        SymbolGroupPanel.invokeClearSymbolData(this.owner, true);
    }
}
