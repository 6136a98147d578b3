package ixnenia.tasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes its events to the static handler
 * entry of ActionHandler.
 */
class ActionDispatcher implements ActionListener {
    final ActionHandler target;

    ActionDispatcher(ActionHandler handler) {
        this.target = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ActionHandler.handle(target, e);
    }
}
