/*
 * Asks StockChartFrame.showLastPeriod for field Calendar.YEAR and amount -2 on its chart; the
 * other ShowLast listeners differ only in this pair, for example MONTH and -1.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class ShowLastTwoYearsListener implements ActionListener {
    final StockChartFrame chart;

    ShowLastTwoYearsListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame.showLastPeriod(this.chart, Calendar.YEAR, -2);
    }
}
