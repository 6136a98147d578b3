/*
 * Forwards each action event, with its Main, to Main.handleSymbolGroups and does nothing else.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolGroupsListener implements ActionListener {
     final Main main;

    SymbolGroupsListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Main.handleSymbolGroups(main, e);
    }
    
}
