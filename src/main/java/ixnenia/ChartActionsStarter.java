/*
 * A Runnable that creates a new ChartActions each time it runs.
 */
package ixnenia;

class ChartActionsStarter implements Runnable {

    @Override
    public void run() {
        new ChartActions();
    }
}
