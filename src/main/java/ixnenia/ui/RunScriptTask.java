package ixnenia.ui;

class RunScriptTask implements Runnable {
    final TableMouseListener owner;

    RunScriptTask(TableMouseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DatasetPanel.loadSelectedOf(owner.panel);
    }
}
