/*
 * A Draw menu entry for one script: when fired, it wraps the script in a new ScriptDrawPlugin and
 * attaches that to the main window's current chart.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ixnenia.chartevents.ScriptDrawPlugin;
import ixnenia.model.Script;

class DrawScriptListener implements ActionListener {
    final Script source;
    final Main main;

    DrawScriptListener(Main main, Script source) {
        this.main = main;
        this.source = source;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StockChartFrame chart = this.main.getCurrentChart();
        // With no chart open, the action does nothing.
        if (chart != null) {
            ScriptDrawPlugin plugin = new ScriptDrawPlugin(this.source);
            plugin.attach(chart);
        }
    }
}
