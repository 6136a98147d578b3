package ixnenia.activation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegistrationSubmitListener implements ActionListener {
    final RegistrationPanel2 parent;

    RegistrationSubmitListener(RegistrationPanel2 parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        RegistrationPanel2.handleSubmit(parent, evt);
    }
}
