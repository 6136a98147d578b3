/*
 * Runnable that asks the loader of the owning panel to start its worker.
 */
package ixnenia.ui;

class StartWorkerTask implements Runnable {
    final DatasetPanel owner;

    StartWorkerTask(DatasetPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DatasetPanel.getLoaderOf(owner).startWorker();
    }
}
