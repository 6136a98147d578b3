/*
 * Sets the enabled state of a Main window's run and stop buttons from one flag, packaged as a
 * Runnable.
 */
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
        boolean suspended = ApplicationState.suspended != 0;

        Main.getRunButton(main).setEnabled(enabled);
        JButton stopButton = Main.getStopButton(main);

        boolean stopEnabled = enabled;

        // When not suspended, enabled=true disables stop, and enabled=false enables stop only
        // while isLoading() is false; when suspended, stop simply copies enabled.
        if (!suspended) {
            if (stopEnabled) {
                stopButton.setEnabled(false);
                return;
            }
            stopEnabled = main.isLoading();
        }
        if (!suspended) {
            if (!stopEnabled) {
                stopEnabled = true;
            } else {
                stopEnabled = false;
            }
        }
        stopButton.setEnabled(stopEnabled);

    }
}
