/*
 * Calls SymbolGroupPanel.onPlainToggled for its panel on every action from the radio button; the
 * event is not passed on.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlainRadioListener implements ActionListener {
    
    final SymbolGroupPanel panel;
    
    PlainRadioListener(SymbolGroupPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        SymbolGroupPanel.onPlainToggled(panel);
    }
    
}
