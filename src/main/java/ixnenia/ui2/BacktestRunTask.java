package ixnenia.ui2;

import ixnenia.feed.AppState;

/**
 * Runs one backtest in its own thread, then wakes whoever waits on the engine's lock (also when the run fails).
 */
class BacktestRunTask implements Runnable {
    final BacktestEngine owner;
    final AppState state;

    BacktestRunTask(BacktestEngine owner, AppState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        try {
            owner.runSimulation(state, false);
        } finally {
            synchronized (owner.lock) {
                owner.lock.notifyAll();
            }
        }
    }
}
