/*
 * Selects the table row of the first history entry that equals the window's current backtest,
 * treating list position i as table row i.
 */
package ixnenia.ui2;

import java.util.List;

import ixnenia.model.Backtest;

class SelectMatchingTask implements Runnable {
		final List history;
		final LoadHistoryTask owner;

		SelectMatchingTask(LoadHistoryTask owner, List history) {
			this.owner = owner;
			this.history = history;
		}

		@Override
		public void run() {
			// If nothing matches, the existing selection is left untouched.
			for (int i = 0; i < history.size(); i++) {
				if (((Backtest) history.get(i)).equals(owner.window.currentBacktest)) {
					owner.window.table.setRowSelectionInterval(i, i);
					break;
				}
			}
		}
	}
