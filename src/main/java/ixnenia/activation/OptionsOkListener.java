package ixnenia.activation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsOkListener implements ActionListener {
    final OptionsPanel parent;

    OptionsOkListener(OptionsPanel parent) {
            this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
            parent.ok();
    }
}
