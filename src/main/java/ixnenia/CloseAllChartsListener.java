/*
 * The Close all charts item: each action goes to Main.handleCloseAllCharts, which closes them and
 * clears the chart box.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAllChartsListener implements ActionListener {
    final Main main;

    CloseAllChartsListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Main.handleCloseAllCharts(main, e);
    }
}
