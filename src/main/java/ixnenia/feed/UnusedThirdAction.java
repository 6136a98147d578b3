/*
 * Forwards each action event, with the owner given at construction, to the static
 * UnusedActionOwner.handleThirdAction.
 */
package ixnenia.feed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnusedThirdAction implements ActionListener {
    final UnusedActionOwner owner;

    UnusedThirdAction(UnusedActionOwner owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        UnusedActionOwner.handleThirdAction(owner, e);
    }
}
