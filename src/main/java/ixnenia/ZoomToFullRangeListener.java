/*
 * Zooms a chart frame to its whole series, from the start of the first period to the start of the
 * last, passing false as setRange's third argument.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomToFullRangeListener implements ActionListener {
    final StockChartFrame chart;

    ZoomToFullRangeListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame target = this.chart;
        if (ApplicationState.suspended == 0) {
            // An empty series has no first or last period, so the handler returns without changing
            // the range.
            if (StockChartFrame.getSeries(target).getItemCount() <= 0) {
                return;
            }

            target = this.chart;
        }

        // With 10 items the range runs from the start of period 0 to the start of period 9, so the
        // last period's own span lies outside it.
        target.setRange(StockChartFrame.getSeries(this.chart).getPeriod(0).getStart(),
                StockChartFrame.getSeries(this.chart).getPeriod(StockChartFrame.getSeries(this.chart).getItemCount() - 1).getStart(), false);
    }
}
