package ixnenia.ui2;

class ClearSelectionTask2 implements Runnable {

		final RunContext controller;

		ClearSelectionTask2(RunContext controller) {
			this.controller = controller;
		}

		@Override
		public void run() {
			controller.setSelecting(true);
			controller.table.clearSelection();
			controller.setSelecting(false);
		}
	}
