package ixnenia.ui2;

class WorkerTask implements Runnable {
    final RefreshTask worker;
    
    WorkerTask(RefreshTask worker) {
        this.worker = worker;
    }
    
    @Override
    public void run() {
        this.worker.owner.refresh();
    }
     
}
