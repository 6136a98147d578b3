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
				owner.outputDataset.setDatasets(owner.lock.getSelected());
				owner.outputDataset.setCurrentIndex(owner.lock.getAllIndexes());
			} catch (Throwable x) {
				ErrorReporter.reportException(x);
			}
		}
	}
