/*
 * Each action goes to ActivationPanel2.handleClose, with the panel given at construction and the
 * event.
 */
package ixnenia.activation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrailRadioListener implements ActionListener {
    final ActivationPanel2 panel;

    TrailRadioListener(ActivationPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        ActivationPanel2.handleClose(panel, evt);
    }
}
