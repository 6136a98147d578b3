/*
 * Builds a ScriptRunner for one batch item on the Swing event thread and stores it in
 * window.runner, where BatchRunTask then starts it; if construction throws, the error is reported
 * and window.runner keeps its previous value.
 */
package ixnenia.ui2;

import ixnenia.ErrorReporter;
import ixnenia.model.Backtest;

class CreateRunnerTask implements Runnable {
		final Backtest item;
		final BatchRunTask owner;

		CreateRunnerTask(BatchRunTask owner, Backtest item) {
			this.owner = owner;
			this.item = item;
		}

		@Override
		public void run() {
			try {
				owner.window.runner = new ScriptRunner(item, item.getScript(), owner.window.config, owner.window.monitor);
			} catch (Throwable runX) {
				ErrorReporter.reportException(runX);
			}
		}
	}
