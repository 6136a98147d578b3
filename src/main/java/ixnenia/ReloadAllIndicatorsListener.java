/*
 * Passes each action event and its Main to Main.handleReloadAllIndicators, on the thread that
 * delivers the event.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadAllIndicatorsListener implements ActionListener {
    final Main main;

    ReloadAllIndicatorsListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Main.handleReloadAllIndicators(main, e);
    }
}
