package ixnenia.ui2;

class ResetTabTask implements Runnable {
    final RunContext panel;
    
    ResetTabTask(RunContext panel) {
        this.panel = panel;
    }
    
    @Override
    public void run() {
        RunContext.getTabbedPane(panel).setSelectedIndex(0);
    }
}
