/*
 * Runnable that loads a series into Main for the stored feed and script, using whatever interval
 * the interval box has selected when it runs.
 */
package ixnenia;

import ixnenia.core.Interval;
import ixnenia.feed.AppState;
import ixnenia.model.StockScript;

class LoadSeriesTask implements Runnable {
    final Main main;

    final AppState feed;
    final StockScript script;

    LoadSeriesTask(Main main, AppState feed, StockScript script) {
        this.main = main;
        this.feed = feed;
        this.script = script;
    }

    @Override
    public void run() {
        main.loadSeries(feed, script, (Interval)Main.getIntervalBox(main).getSelectedItem(), true);
    }
}
