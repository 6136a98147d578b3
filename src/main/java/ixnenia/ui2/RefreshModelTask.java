package ixnenia.ui2;

import ixnenia.ErrorReporter;

class RefreshModelTask implements Runnable {
		final BacktestEngine owner;
		RefreshModelTask(BacktestEngine owner){
			this.owner = owner;
		}

		@Override
		public void run() {
			try {
				owner.tradeLog.setSummaryTable(owner.lock.getSelected());
				owner.tradeLog.setDetailTable(owner.lock.getAllIndexes());
			} catch (Throwable x) {
				ErrorReporter.reportException(x);
			}
		}
	}
