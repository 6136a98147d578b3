package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteActionListener implements ActionListener {

    final ImportHost owner;

    DeleteActionListener(final ImportHost owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        ImportHost.invokeImportFiles(this.owner, event);
    }
}
