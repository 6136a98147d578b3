/*
 * Each run builds a new ScriptIndicator from the chart's current dataset and the listener's
 * script, and runs it on the chart with runSafely.
 */
package ixnenia;

import ixnenia.scripteditor.ScriptIndicator;

class RunIndicatorScriptTask implements Runnable {
    final StockChartFrame chart;
    final RunIndicatorScriptListener parent;

    RunIndicatorScriptTask(RunIndicatorScriptListener parent, StockChartFrame chart) {
        this.parent = parent;
        this.chart = chart;
    }

    @Override
    public void run() {
        (new ScriptIndicator(this.chart.getDataset(), this.parent.source)).runSafely(this.chart);
    }
}
