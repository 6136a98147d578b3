package ixnenia.ui2;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import ixnenia.model.Backtest;

class BatchRunTask implements Runnable {
		final BacktestWindow controller;

		BatchRunTask(BacktestWindow controller) {
			this.controller = controller;
		}

		@Override
		public void run() {
			for (Backtest item : controller.backtests.getRuns()) {
				if (item != null) {
					try {
						SwingUtilities.invokeAndWait(new CreateRunnerTask(this, item));
					} catch (InterruptedException ix) {
						Logger.getLogger(BacktestWindow.class.getName()).log(Level.SEVERE, null, ix);
					} catch (InvocationTargetException tx) {
						Logger.getLogger(BacktestWindow.class.getName()).log(Level.SEVERE, null, tx);
					}
					try {
						synchronized (controller.monitor) {
							controller.runner.runAsync(controller.signal);
							controller.monitor.wait();
						}
					} catch (InterruptedException ix) {
						Logger.getLogger(BacktestWindow.class.getName()).log(Level.INFO, null, ix);
					}
				}
			}
			controller.setIdle(false);
		}
	}
