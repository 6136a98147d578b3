package ixnenia.ui2;

import ixnenia.ErrorReporter;

class HideBusyTask implements Runnable {

		final BacktestWindow controller;

		HideBusyTask(BacktestWindow controller) {
			this.controller = controller;
		}

		@Override
		public void run() {
			try {
				controller.statusWidget.setText(null);
				controller.statusWidget.setBusy(false);
				controller.statusWidget.setVisible(false);
				controller.table.setEnabled(true);
			} catch (Throwable x) {
				ErrorReporter.reportException(x);
			}
		}
	}
