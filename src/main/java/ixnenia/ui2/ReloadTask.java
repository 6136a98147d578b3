package ixnenia.ui2;

class ReloadTask implements Runnable {
    final RunContext panel;
    
    ReloadTask(RunContext panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        RunContext.reloadBacktest(panel, panel.selectedBacktest);
    }
}
