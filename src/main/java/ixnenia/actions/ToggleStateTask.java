package ixnenia.actions;

class ToggleStateTask implements Runnable {

    final SymbolGroupPanel owner;

    ToggleStateTask(final SymbolGroupPanel owner) {
        this.owner = owner;
    }

    public void run() {
        SymbolGroupPanel.invokeRefreshSymbols(this.owner, true);
    }
}
