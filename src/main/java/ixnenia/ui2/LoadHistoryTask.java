/*
 * Resets the selected backtest and loads the portfolio history on the calling thread, then hands
 * that list to SelectMatchingTask on the Swing event thread to select the current backtest's row.
 */
package ixnenia.ui2;

import java.util.List;

import javax.swing.SwingUtilities;

import ixnenia.model.Backtest;

class LoadHistoryTask implements Runnable {

		final BacktestWindow window;

		LoadHistoryTask(BacktestWindow window) {
			this.window = window;
		}

		@Override
		public void run() {
			window.selectedBacktest = new Backtest();
			List<Backtest> list = window.historySource.getPortfolio().getHistory();
			SwingUtilities.invokeLater(new SelectMatchingTask(this, list));
		}
	}
