/*
 * When run, leaves the main window's chart box with no selected entry.
 */
package ixnenia;

class ClearChartSelectionTask implements Runnable {
    final Main main;

    ClearChartSelectionTask(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        Main.getChartBox(this.main).setSelectedIndex(-1);
    }
}
