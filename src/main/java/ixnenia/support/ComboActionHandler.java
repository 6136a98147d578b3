package ixnenia.support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that moves the owner's caret.
 */
class ComboActionHandler implements ActionListener {
    final AutoCompleteDocument owner;

    ComboActionHandler(AutoCompleteDocument owner) {
        this.owner = owner;
    }

    /**
     * Moves the caret to position 0 unless the owner is filtering.
     *
     * @param e the event can be discarded
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (!owner.filtering) {
            AutoCompleteDocument.moveCaret(owner, 0);
        }
    }
}
