package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener {
    
    final SymbolGroupPanel panel;
    
    PanelActionListener(SymbolGroupPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        SymbolGroupPanel.onPlainToggled(panel);
    }
    
}
