package ixnenia.ui2;

import ixnenia.feed.AppState;

/**
 * Runs the optimisation of a backtest in its own thread; runBacktest wakes the waiters on the engine's lock.
 */
class OptimisationRunTask implements Runnable {
    final BacktestEngine owner;
    final AppState state;

    OptimisationRunTask(BacktestEngine owner, AppState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        owner.runBacktest(state, 0, false);
    }
}
