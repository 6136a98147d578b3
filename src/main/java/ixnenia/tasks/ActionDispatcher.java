package ixnenia.tasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes its events to the static handler
 * entry of WizardBase.
 */
class ActionDispatcher implements ActionListener {
    final WizardBase target;

    ActionDispatcher(WizardBase handler) {
        this.target = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WizardBase.handle(target, e);
    }
}
