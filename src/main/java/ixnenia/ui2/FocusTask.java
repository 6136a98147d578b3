package ixnenia.ui2;

class FocusTask implements Runnable {
    final RunContext panel;
    
    FocusTask(RunContext panel) {
        this.panel = panel;
    }
    
    @Override
    public void run() {
        RunContext.getScriptEditor(panel).requestFocusInWindow();           
    }
    
}
