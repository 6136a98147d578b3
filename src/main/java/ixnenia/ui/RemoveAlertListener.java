/*
 * Queues a RemoveAlertTask with SwingUtilities.invokeLater, so the row removal runs on the event
 * dispatch thread after the current event is handled.
 */
package ixnenia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class RemoveAlertListener implements ActionListener {
    final TableMouseListener owner;

    RemoveAlertListener(TableMouseListener owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new RemoveAlertTask(this));
    }
}
