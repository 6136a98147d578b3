/*
 * Passes each action, with its panel, to ActivationPanel2.handleContinue; the listener keeps only
 * the panel reference.
 */
package ixnenia.activation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LimitCheckListener implements ActionListener {
    final ActivationPanel2 panel;

    LimitCheckListener(ActivationPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        ActivationPanel2.handleContinue(panel, evt);
    }
}
