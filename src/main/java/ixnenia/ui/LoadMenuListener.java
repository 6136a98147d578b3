/*
 * Runs a LoadSelectedTask on a new thread, so the listener returns at once and the load does not
 * hold the event thread.
 */
package ixnenia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadMenuListener implements ActionListener {
    final TableMouseListener owner;

    LoadMenuListener(TableMouseListener owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new Thread(new LoadSelectedTask(this)).start();
    }
}
