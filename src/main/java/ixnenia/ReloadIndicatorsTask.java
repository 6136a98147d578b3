/*
 * Removes and reloads indicators chart by chart, in the order Main.getOpenCharts returns them.
 */
package ixnenia;


class ReloadIndicatorsTask implements Runnable {
    final Main main;

    ReloadIndicatorsTask(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        // Read once before the loop; when nonzero, the loop stops after the first chart.
        int suspended = ApplicationState.suspended;
        for (StockChartFrame chart : Main.getOpenCharts(this.main)) {
            chart.removeAllIndicators();
            chart.loadIndicators();
            if (suspended != 0) {
                break;
            }
        }
    }
}
