package ixnenia;

import ixnenia.core.Interval;
import ixnenia.feed.AppState;
import ixnenia.model.StockScript;

class LoadSeriesTask implements Runnable {
    final Main main;

    final AppState symbol;
    final StockScript series;

    LoadSeriesTask(Main main, AppState symbol, StockScript series) {
        this.main = main;
        this.symbol = symbol;
        this.series = series;
    }

    @Override
    public void run() {
        main.loadSeries(symbol, series, (Interval)Main.getIntervalBox(main).getSelectedItem(), true);
    }
}
