package ixnenia;

import ixnenia.core.Interval;
import ixnenia.feed.AppState;
import ixnenia.model.StockScript;

class LoadSelectedIntervalTask implements Runnable {
    final AppState panel;
    final StockScript series;
    final Main main;

    LoadSelectedIntervalTask(Main main, AppState panel, StockScript series) {
        this.main = main;
        this.panel = panel;
        this.series = series;
    }

    @Override
    public void run() {
        Interval interval = (Interval) Main.getIntervalBox(this.main).getSelectedItem();
        this.main.loadInstrument(this.panel, this.series, interval, true);
    }
}
