/*
 * Calls ActivationPanel.handleActivateClick for its panel whenever the activate button fires; the
 * event is not passed on.
 */
package ixnenia.activation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActivateClickListener implements ActionListener {
    final ActivationPanel panel;

    ActivateClickListener(ActivationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        ActivationPanel.handleActivateClick(panel);
    }
}
