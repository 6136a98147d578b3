/*
 * Runs each non-null backtest from the window's run list in turn, building its ScriptRunner on the
 * Swing event thread and then blocking on the window's monitor until that run signals it is done.
 */
package ixnenia.ui2;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import ixnenia.model.Backtest;

class BatchRunTask implements Runnable {
		final BacktestWindow window;

		BatchRunTask(BacktestWindow window) {
			this.window = window;
		}

		@Override
		public void run() {
			for (Backtest item : window.backtests.getRuns()) {
				if (item != null) {
					try {
						SwingUtilities.invokeAndWait(new CreateRunnerTask(this, item));
					} catch (InterruptedException ix) {
						Logger.getLogger(BacktestWindow.class.getName()).log(Level.SEVERE, null, ix);
					} catch (InvocationTargetException tx) {
						Logger.getLogger(BacktestWindow.class.getName()).log(Level.SEVERE, null, tx);
					}
					try {
						// runAsync is called while holding the monitor, and a notify needs that
						// same lock, so the run cannot signal before wait has released it.
						synchronized (window.monitor) {
							window.runner.runAsync(window.dataSource);
							window.monitor.wait();
						}
					} catch (InterruptedException ix) {
						// An interrupt ends the wait for this item only; the loop goes on to the
						// next backtest.
						Logger.getLogger(BacktestWindow.class.getName()).log(Level.INFO, null, ix);
					}
				}
			}
			window.setIdle(false);
		}
	}
