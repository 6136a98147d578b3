/*
 * Passes each action, with its panel and the event, to ActivationPanel2.handleSubmit; no other
 * state is kept.
 */
package ixnenia.activation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopRadioListener implements ActionListener {
    final ActivationPanel2 panel;

    StopRadioListener(ActivationPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        ActivationPanel2.handleSubmit(panel, evt);
    }
}
