package ixnenia.ui;

class AsyncRunTask implements Runnable {
    final AsyncActionListener owner;

    AsyncRunTask(AsyncActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DatasetPanel.loadSelectedOf(owner.owner.panel);
    }
}
