/*
 * Routes each cancel-button action to ActivationPanel.handleCancelClick with the panel stored at
 * construction.
 */
package ixnenia.activation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelClickListener implements ActionListener {
    final ActivationPanel panel;

    CancelClickListener(ActivationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        ActivationPanel.handleCancelClick(panel);
    }
}
