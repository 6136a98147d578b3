/*
 * Reverses StartRunTask's busy state by clearing and hiding the busy label and re-enabling the
 * table, reporting any failure instead of throwing it.
 */
package ixnenia.ui2;

import ixnenia.ErrorReporter;

class HideBusyTask implements Runnable {

		final BacktestWindow window;

		HideBusyTask(BacktestWindow window) {
			this.window = window;
		}

		@Override
		public void run() {
			try {
				window.busyLabel.setText(null);
				window.busyLabel.setBusy(false);
				window.busyLabel.setVisible(false);
				window.table.setEnabled(true);
			} catch (Throwable x) {
				ErrorReporter.reportException(x);
			}
		}
	}
