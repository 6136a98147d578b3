/*
 * Thread body that runs a single update check on the UpdateChecker it was created with.
 */
package ixnenia;

class UpdateCheckThreadTask implements Runnable {
    final UpdateChecker checker;

    UpdateCheckThreadTask(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        UpdateChecker.runUpdateCheck(this.checker);
    }
}
