package ixnenia.ui2;

import javax.swing.SwingUtilities;

import ixnenia.support.StopWatch;

class StartupTask implements Runnable {
	final BacktestWindow controller;
	private static final String message = "".intern();

	StartupTask(BacktestWindow controller){
		this.controller = controller;
	}

	@Override
	public void run() {
		StopWatch timer = new StopWatch();
		timer.start();
		controller.setRunning(true);
		System.out.println(message + timer.elapsed());
		SwingUtilities.invokeLater(new ShowWindowTask(this));
	}
}
