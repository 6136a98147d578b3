/*
 * Asks StockChartFrame.showLastPeriod for field Calendar.YEAR and amount -10 on its chart; the
 * other ShowLast listeners differ only in this pair, for example MONTH and -6.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class ShowLastTenYearsListener implements ActionListener {
    final StockChartFrame chart;

    ShowLastTenYearsListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame.showLastPeriod(this.chart, Calendar.YEAR, -10);
    }
}
