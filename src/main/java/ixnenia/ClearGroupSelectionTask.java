/*
 * When run, leaves the main window's group box with no selected group.
 */
package ixnenia;

class ClearGroupSelectionTask implements Runnable {
    final Main main;

    ClearGroupSelectionTask(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        Main.getGroupBox(main).setSelectedIndex(-1);
    }
}
