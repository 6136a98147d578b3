package ixnenia.ui2;

import ixnenia.ErrorReporter;

class StartRunTask implements Runnable {
		final boolean optimise;
		final BacktestWindow monitor;
		final BacktestWindow controller;
		private static final String message = "".intern();

		StartRunTask(BacktestWindow controller, boolean optimise, BacktestWindow monitor){
			this.controller = controller;
			this.optimise = optimise;
			this.monitor = monitor;
		}

		@Override
		public void run() {
			try {
				controller.indexModel.setPojoIndex(controller.selectedGroup);
				this.controller.scriptHost.setScript(controller.scriptArea.getText().trim());
				if(!optimise){
					controller.tabB.setSelectedIndex(1);
				}
				else{
					controller.tabA.setSelectedIndex(1);
				}
				controller.setSelecting(true);
				controller.table.setEnabled(false);
				controller.statusWidget.setVisible(true);
				controller.statusWidget.setBusy(true);
				controller.statusWidget.setText(message);
				controller.runner = new ScriptRunner(controller.scriptHost, controller.scriptArea.getText().trim(), controller.indexModel, monitor);
				controller.runner.getEngine().setOutputPane(controller.controller);
			} catch (Throwable runX) {
				ErrorReporter.reportException(runX);
			}
		}
	}
