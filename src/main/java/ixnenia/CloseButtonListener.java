/*
 * Forwards a close-button click, with its event, to AboutPanel.handleCloseClick for the owning
 * panel.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
     final AboutPanel owner;

    CloseButtonListener(final AboutPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        AboutPanel.handleCloseClick(owner, e);
    }
}
