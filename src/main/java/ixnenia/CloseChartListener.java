/*
 * Closes the current chart window through Main.handleCloseChart; nothing happens when no chart is
 * open.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseChartListener implements ActionListener {
    final Main main;

    CloseChartListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.handleCloseChart(this.main);
    }
}
