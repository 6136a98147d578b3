/*
 * Prepares the window for a run on the Swing event thread and creates a ScriptRunner for the
 * current backtest with the given monitor, without starting it.
 */
package ixnenia.ui2;

import ixnenia.ErrorReporter;

class StartRunTask implements Runnable {
		final boolean optimise;
		final BacktestWindow monitor;
		final BacktestWindow window;
		private static final String message = "".intern();

		StartRunTask(BacktestWindow window, boolean optimise, BacktestWindow monitor){
			this.window = window;
			this.optimise = optimise;
			this.monitor = monitor;
		}

		@Override
		public void run() {
			try {
				// Steps run in order, and any failure is reported and skips the rest, so the table
				// may stay disabled and the busy label shown.
				window.config.setPojoIndex(window.selectedGroup);
				this.window.currentBacktest.setScript(window.scriptArea.getText().trim());
				// A plain run switches to the script tabs' second tab, while an optimisation run
				// switches to the run list's second tab.
				if(!optimise){
					window.scriptTabs.setSelectedIndex(1);
				}
				else{
					window.runListTabs.setSelectedIndex(1);
				}
				window.setSelecting(true);
				window.table.setEnabled(false);
				window.busyLabel.setVisible(true);
				window.busyLabel.setBusy(true);
				window.busyLabel.setText(message);
				// The script is read and trimmed again here, the same text already stored in the
				// backtest above.
				window.runner = new ScriptRunner(window.currentBacktest, window.scriptArea.getText().trim(), window.config, monitor);
				window.runner.getEngine().setOutputPane(window.outputPane);
			} catch (Throwable runX) {
				ErrorReporter.reportException(runX);
			}
		}
	}
