/*
 * Loads an instrument for the given feed and script at the interval currently selected in the main
 * window's interval combo box.
 */
package ixnenia;

import ixnenia.core.Interval;
import ixnenia.feed.AppState;
import ixnenia.model.StockScript;

class LoadSelectedIntervalTask implements Runnable {
    final AppState feed;
    final StockScript script;
    final Main main;

    LoadSelectedIntervalTask(Main main, AppState feed, StockScript script) {
        this.main = main;
        this.feed = feed;
        this.script = script;
    }

    @Override
    public void run() {
        // The cast assumes the box holds Interval items; a null selection is passed on unchanged,
        // and the final true flag goes to loadInstrument.
        Interval interval = (Interval) Main.getIntervalBox(this.main).getSelectedItem();
        this.main.loadInstrument(this.feed, this.script, interval, true);
    }
}
