/*
 * Forwards each action event, with the owner given at construction, to the static
 * UnusedActionOwner.handleSecondAction.
 */
package ixnenia.feed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnusedSecondAction implements ActionListener {
    final UnusedActionOwner owner;

    UnusedSecondAction(UnusedActionOwner owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        UnusedActionOwner.handleSecondAction(owner, e);
    }
}
