package ixnenia.ui2;

class ClearTreeSelectionTask implements Runnable {

		final BacktestWindow controller;

		ClearTreeSelectionTask(BacktestWindow controller) {
			this.controller = controller;
		}

		@Override
		public void run() {
			controller.setSelecting(true);
			controller.table.clearSelection();
			controller.setSelecting(false);
		}
	}
