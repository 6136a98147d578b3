/*
 * Forwards each action event, with the owner given at construction, to the static
 * UnusedActionOwner.handleFirstAction.
 */
package ixnenia.feed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnusedFirstAction implements ActionListener {
    final UnusedActionOwner owner;

    UnusedFirstAction(UnusedActionOwner owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        UnusedActionOwner.handleFirstAction(owner, e);
    }
}
