/*
 * Starts a LoadSelectedSymbolTask on a new thread when the symbol combo fires an action it should
 * act on.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolComboListener implements ActionListener {
    final Main main;

    SymbolComboListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        boolean suspended = ApplicationState.suspended != 0;
        
        boolean popup = Main.getSymbolCombo(main).isPopupVisible();
        // Unless suspended is set, a load needs the popup closed and a selected index other than
        // -1, so moving through an open list loads nothing.
        if (suspended || !popup) {
            if (suspended || Main.getSymbolCombo(main).getSelectedIndex() != -1) {
                new Thread(new LoadSelectedSymbolTask(this)).start();                
            }
        }
    }    
}
