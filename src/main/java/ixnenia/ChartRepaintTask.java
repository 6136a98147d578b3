/*
 * Wraps a chart frame in a Runnable that repaints it when run.
 */
package ixnenia;

class ChartRepaintTask implements Runnable {
    final StockChartFrame chart;

    ChartRepaintTask(StockChartFrame frame) {
        chart = frame;
    }

    @Override
    public void run() {
        chart.repaint();
    }
}
