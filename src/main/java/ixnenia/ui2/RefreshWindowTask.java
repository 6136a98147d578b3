/*
 * Event-thread half of RefreshTask: calls refresh on the window reached through that task's owner
 * field.
 */
package ixnenia.ui2;

class RefreshWindowTask implements Runnable {
    final RefreshTask worker;
    
    RefreshWindowTask(RefreshTask worker) {
        this.worker = worker;
    }
    
    @Override
    public void run() {
        this.worker.owner.refresh();
    }
     
}
