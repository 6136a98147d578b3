/*
 * The Exit item: each action calls Main.handleExit, which asks the user before shutting the
 * program down.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
    final Main main;

    ExitListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.handleExit(this.main);
    }
}
