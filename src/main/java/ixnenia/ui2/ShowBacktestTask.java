package ixnenia.ui2;

import ixnenia.model.Backtest;

class ShowBacktestTask implements Runnable {
    final Backtest backtest;
    final RunContext panel;
    
    ShowBacktestTask(RunContext panel, Backtest backtest) {
        this.panel = panel;
        this.backtest = backtest;
    }
    
    @Override
    public void run() {
        RunContext.showBacktest(panel, backtest);
    }
}
