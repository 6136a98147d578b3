package ixnenia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AsyncActionListener implements ActionListener {
    final TableMouseListener owner;

    AsyncActionListener(TableMouseListener owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new Thread(new AsyncRunTask(this)).start();
    }
}
