package ixnenia.tasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards the UI component's action events
 * to a WizardBase.
 */
class ApplyButtonListener implements ActionListener {
    final WizardBase target;

    /**
     * Constructor for the forwarder, which uses the handler in order
     * to invoke its method.
     *
     * @param handler the WizardBase that should handle the
     *                events generated
     */
    ApplyButtonListener(WizardBase handler) {
        this.target = handler;
    }

    /**
     * Invokes the handler's action code.
     *
     * @param e the event passed on to the handler
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        target.handle(e);
    }
}
