/*
 * Forwards each action event, with its Main, to Main.handleScreener and does nothing else.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScreenerListener implements ActionListener {
    final Main main;

    ScreenerListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Main.handleScreener(main, e);
    }
}
