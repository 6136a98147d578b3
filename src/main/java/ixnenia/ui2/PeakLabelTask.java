/*
 * Writes the message's text into the peak label reached through the owning engine's lock object,
 * replacing what it showed.
 */
package ixnenia.ui2;

class PeakLabelTask implements Runnable {
		final StatusMessage value;
		final BacktestEngine owner;

		PeakLabelTask(BacktestEngine owner, StatusMessage value){
			this.owner = owner;
			this.value = value;
		}

		@Override
		public void run() {
			owner.lock.getPeakLabel().setText(value.text());
		}
	}
