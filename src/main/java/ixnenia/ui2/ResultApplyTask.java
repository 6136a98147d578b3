package ixnenia.ui2;

import ixnenia.table.InstrumentNode;

class ResultApplyTask implements Runnable {
		final InstrumentNode result;
		final TreeSelectionHandler owner;

		ResultApplyTask(TreeSelectionHandler owner, InstrumentNode result) {
			this.owner = owner;
			this.result = result;
		}

		@Override public void run() {
			owner.panel.select(result.getInstrument());
		}
	}
