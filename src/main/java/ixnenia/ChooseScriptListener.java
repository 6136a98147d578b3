/*
 * Each action calls Main.handleChooseScript, which lets the user pick an indicator script and runs
 * it on the current chart.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseScriptListener implements ActionListener {
    final Main main;

    ChooseScriptListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.handleChooseScript(this.main, event);
    }
}
