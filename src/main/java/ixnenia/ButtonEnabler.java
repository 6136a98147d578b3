package ixnenia;

import javax.swing.JButton;

class ButtonEnabler implements Runnable {

    final boolean enabled;
    final Main main;

    ButtonEnabler(Main main, boolean enabled) {
        this.main = main;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        boolean gcc = ApplicationState.suspended != 0;

        Main.getActionButton(main).setEnabled(enabled);
        JButton update = Main.getUpdateButton(main);

        boolean doUpdate = enabled;

        if (!gcc) {
            if (doUpdate) {
                update.setEnabled(false);
                return;
            }
            doUpdate = main.isBlocked();
        }
        if (!gcc) {
            if (!doUpdate) {
                doUpdate = true;
            } else {
                doUpdate = false;
            }
        }
        update.setEnabled(doUpdate);

    }
}
