/*
 * Ends the program through Main.shutdown. When ApplicationState.suspended is zero it asks first,
 * and Cancel stops the exit.
 */
package ixnenia;

class ExitTask implements Runnable {
    final Main owner;

    ExitTask(Main owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Main main = ApplicationState.getMainApp();
        if (ApplicationState.suspended == 0) {
            if (!main.showOkCancelQuestion("", "")) {
                return;
            }

            main = ApplicationState.getMainApp();
        }

        main.shutdown();
    }
}
