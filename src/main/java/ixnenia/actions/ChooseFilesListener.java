/*
 * Forwards each action event, with its ImportHost, to ImportHost.invokeChooseFiles, on the thread
 * that delivers the event.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseFilesListener implements ActionListener {

    final ImportHost owner;

    ChooseFilesListener(final ImportHost owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        ImportHost.invokeChooseFiles(this.owner, event);
    }
}
