package ixnenia.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class TableRefreshListener implements ActionListener {
    final TableMouseListener owner;

    TableRefreshListener(TableMouseListener owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new TableRefreshTask(this));
    }
}
