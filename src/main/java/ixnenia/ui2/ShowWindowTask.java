/*
 * Shows the launcher's window by calling launch on it.
 */
package ixnenia.ui2;

class ShowWindowTask implements Runnable {

		final StartupTask launcher;

		ShowWindowTask(StartupTask launcher) {
			this.launcher = launcher;
		}

		@Override
		public void run() {
			launcher.window.launch();
		}
	}
