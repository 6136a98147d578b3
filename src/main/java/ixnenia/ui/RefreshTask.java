package ixnenia.ui;

class RefreshTask implements Runnable {
    final DatasetPanel owner;

    RefreshTask(DatasetPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DatasetPanel.getControllerOf(owner).startWorker();
    }
}
