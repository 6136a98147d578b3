package ixnenia.ui2;

import ixnenia.model.Backtest;

class SelectRowTask implements Runnable {

		final int row;
		final Backtest item;
		final BacktestWindow controller;

		SelectRowTask(BacktestWindow controller, Backtest item, int row) {
			this.controller = controller;
			this.item = item;
			this.row = row;
		}

		@Override
		public void run() {
			if (!item.isPersistent()) {
				controller.table.clearSelection();
			}
			else {
				controller.table.setRowSelectionInterval(row, row);
			}
			controller.setSelecting(false);
		}
	}
