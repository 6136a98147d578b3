/*
 * Clears the table selection for a non-persistent backtest or selects its row otherwise, then
 * leaves selecting mode, which StartRunTask switches on.
 */
package ixnenia.ui2;

import ixnenia.model.Backtest;

class SelectRowTask implements Runnable {

		final int row;
		final Backtest item;
		final BacktestWindow window;

		SelectRowTask(BacktestWindow window, Backtest item, int row) {
			this.window = window;
			this.item = item;
			this.row = row;
		}

		@Override
		public void run() {
			if (!item.isPersistent()) {
				window.table.clearSelection();
			}
			else {
				window.table.setRowSelectionInterval(row, row);
			}
			window.setSelecting(false);
		}
	}
