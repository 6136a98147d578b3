package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {
    
    final ImportErrorPanel panel;
    
    ReloadActionListener(ImportErrorPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ImportErrorPanel.invokeClose(panel);
    }
}
