/*
 * Opens the indicator script editor in a non-modal dialog through Main.handleIndicatorScripts on
 * each action.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndicatorScriptsListener implements ActionListener {
    final Main main;

    IndicatorScriptsListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.handleIndicatorScripts(this.main, event);
    }
}
