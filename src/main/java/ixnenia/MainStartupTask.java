/*
 * Runs the main window's startup in order: initialize, create a default config when a setting is
 * missing, restore saved state, show the window, then start the feeds.
 */
package ixnenia;

final class MainStartupTask implements Runnable {
    final Main main;

    MainStartupTask(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        try {
            this.main.initialize();
            // A nonzero suspended flag stops startup right after initialization.
            if (ApplicationState.suspended != 0) {
                return;
            }

            if (ApplicationState.getChartConfig().getSetting("") == null) {
                this.main.createDefaultConfig();
            }

            Main.restoreState(this.main);
            this.main.showWindow();
            this.main.startFeeds();
        } catch (Throwable e) {
            // Any failure during startup is reported, then ends the process with exit status -1.
            ErrorReporter.reportException(e);
            System.exit(-1);
        }

    }
}
