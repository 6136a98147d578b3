/*
 * Asks StockChartFrame.showLastPeriod for field Calendar.MONTH and amount -1 on its chart; the
 * other ShowLast listeners differ only in this pair, for example YEAR and -2.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class ShowLastMonthListener implements ActionListener {
    final StockChartFrame chart;

    ShowLastMonthListener(StockChartFrame chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame.showLastPeriod(this.chart, Calendar.MONTH, -1);
    }
}
