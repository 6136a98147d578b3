/*
 * Callback that receives a StockChartFrame through its one handle method.
 */
package ixnenia.ui2;

import ixnenia.StockChartFrame;

public interface ResultCallback {
    void handle(StockChartFrame stockChartFrame);
}
