/*
 * Calls refreshCharts on the held Main, on whichever thread runs this Runnable.
 */
package ixnenia;

class ReloadChartDataTask implements Runnable {
    final Main main;

    ReloadChartDataTask(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        this.main.refreshCharts();
    }
}
