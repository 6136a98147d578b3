package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {

    final ImportHost owner;

    SaveActionListener(final ImportHost owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        ImportHost.invokeChooseFiles(this.owner, event);
    }
}
