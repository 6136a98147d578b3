/*
 * Forwards each action event, with its Main, to Main.handleUpdateScriptLibrary, on the thread that
 * delivers the event.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateScriptLibraryListener implements ActionListener {
    final Main main;

    UpdateScriptLibraryListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.handleUpdateScriptLibrary(this.main, event);
    }
}
