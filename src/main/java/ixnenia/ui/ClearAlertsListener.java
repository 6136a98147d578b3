/*
 * Action listener that refreshes the panel held by its owning TableMouseListener; the event itself
 * is ignored.
 */
package ixnenia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAlertsListener implements ActionListener {
    final TableMouseListener owner;

    ClearAlertsListener(TableMouseListener owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.panel.refresh();
    }
}
