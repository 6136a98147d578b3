/*
 * Calls ActivationPanel.handleLinkClick for its panel on every action; the event itself is not
 * passed on.
 */
package ixnenia.activation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkClickListener implements ActionListener {
    final ActivationPanel panel;

    LinkClickListener(ActivationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        ActivationPanel.handleLinkClick(panel);
    }
}
