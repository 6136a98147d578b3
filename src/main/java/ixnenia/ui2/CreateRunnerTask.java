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
				owner.controller.runner = new ScriptRunner(item, item.getScript(), owner.controller.indexModel, owner.controller.monitor);
			} catch (Throwable runX) {
				ErrorReporter.reportException(runX);
			}
		}
	}
