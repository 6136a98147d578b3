package ixnenia.activation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegistrationCancelListener implements ActionListener {
    final RegistrationPanel2 parent;

    RegistrationCancelListener(RegistrationPanel2 parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        RegistrationPanel2.handleCancel(parent, evt);
    }
}
