/*
 * Times the window's switch to running, prints the elapsed time after a message prefix, then
 * queues ShowWindowTask on the Swing event thread.
 */
package ixnenia.ui2;

import javax.swing.SwingUtilities;

import ixnenia.support.StopWatch;

class StartupTask implements Runnable {
	final BacktestWindow window;
	private static final String message = "".intern();

	StartupTask(BacktestWindow window){
		this.window = window;
	}

	@Override
	public void run() {
		StopWatch timer = new StopWatch();
		timer.start();
		window.setRunning(true);
		System.out.println(message + timer.elapsed());
		SwingUtilities.invokeLater(new ShowWindowTask(this));
	}
}
