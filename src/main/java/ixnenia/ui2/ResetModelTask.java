/*
 * Clears the optimisation results by installing a new, empty OptimisationTableModel and then
 * refreshing; exceptions are not caught here.
 */
package ixnenia.ui2;

class ResetModelTask implements Runnable {

		final BacktestEngine owner;

		ResetModelTask(BacktestEngine owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			owner.lock.getOptimisationTable().setModel(new ixnenia.model2.OptimisationTableModel());
			owner.lock.refresh();
		}
	}
