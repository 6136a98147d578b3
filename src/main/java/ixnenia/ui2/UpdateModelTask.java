/*
 * Pushes new portfolio statistics into the optimisation table's model and then resets it, so that
 * one model object must be both an OptimisationTableModel and a RefreshableTableModel or a
 * ClassCastException follows.
 */
package ixnenia.ui2;

import ixnenia.model2.RefreshableTableModel;
import ixnenia.model2.OptimisationTableModel;

class UpdateModelTask implements Runnable {
		final PortfolioStats update;
		final BacktestEngine owner;

		UpdateModelTask(BacktestEngine owner, PortfolioStats update) {
			this.owner = owner;
			this.update = update;
		}

		@Override
		public void run() {
			((OptimisationTableModel) owner.lock.getOptimisationTable().getModel()).setStats(update);
			((RefreshableTableModel) owner.lock.getOptimisationTable().getModel()).reset();
		}
	}
