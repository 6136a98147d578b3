package ixnenia.ui4;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JList;

/**
 * Enter in the field or its list: takes the selected completion when the
 * list is showing, then tells the field's action listeners.
 */
class AcceptCompletionAction extends AbstractAction {
    final AutoCompleteField owner;

    AcceptCompletionAction(AutoCompleteField owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JList list = AutoCompleteField.getListOf(this.owner);
        if (list != null && list.isShowing()) {
            AutoCompleteField.acceptIndexOf(this.owner, list.getSelectedIndex());
        }
        AutoCompleteField.fireActionPerformedOf(this.owner);
    }
}
