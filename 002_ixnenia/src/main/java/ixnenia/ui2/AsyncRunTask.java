package ixnenia.ui2;

import ixnenia.feed.AppState;

/**
 * Runs one backtest in its own thread, then wakes whoever waits on the engine's lock.
 */
class AsyncRunTask implements Runnable {
    final BacktestEngine owner;
    final AppState state;

    AsyncRunTask(BacktestEngine owner, AppState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        owner.runSimulation(state, false);
        synchronized (owner.lock) {
            owner.lock.notifyAll();
        }
    }
}
