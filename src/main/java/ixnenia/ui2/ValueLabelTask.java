package ixnenia.ui2;

class ValueLabelTask implements Runnable {
		final StatusMessage value;
		final BacktestEngine owner;

		ValueLabelTask(BacktestEngine owner, StatusMessage value){
			this.owner = owner;
			this.value = value;
		}

		@Override
		public void run() {
			owner.lock.getPeakLabel().setText(value.text());
		}
	}
