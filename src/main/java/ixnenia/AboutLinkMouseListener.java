/*
 * Passes clicks on a link of the about panel, and the pointer entering and leaving it, to
 * AboutPanel's static handlers together with the owning panel.
 */
package ixnenia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AboutLinkMouseListener extends MouseAdapter {
    final AboutPanel owner;

    AboutLinkMouseListener(AboutPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        AboutPanel.handleLinkClick(owner, e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        AboutPanel.handleLinkHover(owner, e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        AboutPanel.handleLinkExit(owner, e);
    }
}
