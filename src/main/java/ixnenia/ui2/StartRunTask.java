package ixnenia.ui2;

import ixnenia.ErrorReporter;

class StartRunTask implements Runnable {
		final boolean persistent;
		final RunContext parent;
		final RunContext controller;
		private static final String message = "".intern();

		StartRunTask(RunContext controller, boolean persistent, RunContext parent){
			this.controller = controller;
			this.persistent = persistent;
			this.parent = parent;
		}

		@Override
		public void run() {
			try {
				controller.indexModel.setPojoIndex(controller.selectedGroup);
				this.controller.scriptHost.setScript(controller.scriptArea.getText().trim());
				if(!persistent){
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
				controller.runner = new ScriptRunner(controller.scriptHost, controller.scriptArea.getText().trim(), controller.indexModel, parent);
				controller.runner.getEngine().setOutputPane(controller.controller);
			} catch (Throwable runX) {
				ErrorReporter.reportException(runX);
			}
		}
	}
