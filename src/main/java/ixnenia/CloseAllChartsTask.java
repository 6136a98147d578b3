/*
 * Disposes the main window's open charts one by one, always the first in the list, until
 * Main.getOpenCharts reports none left.
 */
package ixnenia;

class CloseAllChartsTask implements Runnable {
    final Main main;

    CloseAllChartsTask(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        int suspended = ApplicationState.suspended;
        // The loop ends only when each dispose shrinks the list; a nonzero suspended flag stops it
        // after one chart.
        while (Main.getOpenCharts(this.main).size() > 0) {
            Main.getOpenCharts(this.main).get(0).dispose();
            if (suspended != 0) {
                break;
            }
        }
    }
}
