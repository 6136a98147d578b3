package ixnenia;

class StartupTask implements Runnable {
    final Main controller;

    StartupTask(Main controller) {
        this.controller = controller;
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
