/*
 * Copies the summary and detail tables from owner.lock into the trade log, reporting any failure
 * instead of throwing it.
 */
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
				owner.tradeLog.setSummaryTable(owner.lock.getSummaryTable());
				owner.tradeLog.setDetailTable(owner.lock.getDetailTable());
			} catch (Throwable x) {
				ErrorReporter.reportException(x);
			}
		}
	}
