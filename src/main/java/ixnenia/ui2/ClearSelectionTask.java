package ixnenia.ui2;

class ClearSelectionTask implements Runnable {
    final RunContext panel;
    
    ClearSelectionTask(RunContext panel) {
        this.panel = panel;
    }
    
    @Override
    public void run() {
        RunContext.setBusy(panel, true);
        RunContext.getTable(panel).clearSelection();
        RunContext.setBusy(panel, false);
    }
}
