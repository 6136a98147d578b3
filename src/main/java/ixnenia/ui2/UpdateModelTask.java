package ixnenia.ui2;

import ixnenia.model2.Config;
import ixnenia.model2.DataSource;

class UpdateModelTask implements Runnable {
		final PortfolioStats update;
		final BacktestEngine owner;

		UpdateModelTask(BacktestEngine owner, PortfolioStats update) {
			this.owner = owner;
			this.update = update;
		}

		@Override
		public void run() {
			((DataSource) owner.lock.getOptimisationTable().getModel()).setStats(update);
			((Config) owner.lock.getOptimisationTable().getModel()).reset();
		}
	}
