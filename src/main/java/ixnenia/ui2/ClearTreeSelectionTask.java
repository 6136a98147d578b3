/*
 * Clears the window's table selection between setSelecting(true) and setSelecting(false), so the
 * flag is up only during the clear.
 */
package ixnenia.ui2;

class ClearTreeSelectionTask implements Runnable {

		final BacktestWindow window;

		ClearTreeSelectionTask(BacktestWindow window) {
			this.window = window;
		}

		@Override
		public void run() {
			window.setSelecting(true);
			window.table.clearSelection();
			window.setSelecting(false);
		}
	}
