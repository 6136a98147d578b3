/*
 * Runnable that removes an indicator's menu item from the chart's indicator menu when it is run.
 */
package ixnenia;

import ixnenia.plugin.Indicator;

class IndicatorMenuRemover implements Runnable {

    final Indicator indicator;
    final StockChartFrame chart;
    
    IndicatorMenuRemover(StockChartFrame chart, Indicator indicator) {
        this.chart = chart;
        this.indicator = indicator;
    }
    
    @Override
    public void run()  {
        StockChartFrame.getIndicatorMenu(chart).remove(indicator.getMenuItem());
    }
}
