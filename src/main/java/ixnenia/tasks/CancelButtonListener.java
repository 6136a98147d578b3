package ixnenia.tasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes its events to the static handler
 * entry of WizardBase.
 */
class CancelButtonListener implements ActionListener {
    final WizardBase target;

    CancelButtonListener(WizardBase wizard) {
        this.target = wizard;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WizardBase.handle(target, e);
    }
}
