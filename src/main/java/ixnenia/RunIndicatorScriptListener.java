/*
 * Runs its script as an indicator on the current chart, on a new thread, so the event thread is
 * not held up.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ixnenia.model.Script;

class RunIndicatorScriptListener implements ActionListener {
    final Script source;
    final Main main;

    RunIndicatorScriptListener(Main main, Script source) {
        this.main = main;
        this.source = source;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame chart = this.main.getCurrentChart();
        // With no current chart the click does nothing; the task reads the script back from this
        // listener's source field.
        if (chart != null) {
            (new Thread(new RunIndicatorScriptTask(this, chart))).start();
        }
    }
}
