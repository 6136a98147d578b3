package ixnenia.ui2;

import java.util.List;

import javax.swing.SwingUtilities;

import ixnenia.model.Backtest;

class LoadHistoryTask implements Runnable {

		final BacktestWindow controller;

		LoadHistoryTask(BacktestWindow controller) {
			this.controller = controller;
		}

		@Override
		public void run() {
			controller.selectedBacktest = new Backtest();
			List<Backtest> list = controller.historySource.getPortfolio().getHistory();
			SwingUtilities.invokeLater(new SelectMatchingTask(this, list));
		}
	}
