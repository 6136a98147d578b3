/*
 * Runnable that sets the enabled state of Main's run button. The stored flag is applied as given
 * while ApplicationState.suspended is nonzero, and inverted when it is zero.
 */
package ixnenia;

import javax.swing.JButton;

class ButtonEnableTask implements Runnable {
    final boolean enabled;
    final Main main;

    ButtonEnableTask(Main main, boolean enabled) {
        this.main = main;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        JButton button = Main.getRunButton(main);
        boolean enabled = this.enabled;
        if (ApplicationState.suspended == 0) {
            enabled = !enabled;
        }
        button.setEnabled(enabled);
    }
}
