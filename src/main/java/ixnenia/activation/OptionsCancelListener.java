package ixnenia.activation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsCancelListener implements ActionListener {
    final OptionsPanel parent;

    OptionsCancelListener(OptionsPanel parent) {
            this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
            parent.cancel();
    }
}
