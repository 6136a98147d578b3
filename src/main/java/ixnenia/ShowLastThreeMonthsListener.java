/*
 * Asks StockChartFrame.showLastPeriod for field Calendar.MONTH and amount -3 on its chart; the
 * other ShowLast listeners differ only in this pair, for example YEAR and -5.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class ShowLastThreeMonthsListener implements ActionListener {
    final StockChartFrame chart;

    ShowLastThreeMonthsListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame.showLastPeriod(this.chart, Calendar.MONTH, -3);
    }
}
