/*
 * Sets owner.lock's status label to a fixed message, reporting any failure instead of throwing it.
 */
package ixnenia.ui2;

import ixnenia.ErrorReporter;

class StatusTextTask implements Runnable {
		final BacktestEngine owner;
		private static final String message = "".intern();

		StatusTextTask(BacktestEngine owner){
			this.owner = owner;
		}

		@Override
		public void run() {
			try {
				owner.lock.getStatusLabel().setText(message);
			} catch (Throwable x) {
				ErrorReporter.reportException(x);
			}
		}
	}
