package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboPopupListener implements ActionListener {
    final Main main;

    ComboPopupListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        boolean noGcc = ApplicationState.suspended != 0;
        
        boolean popup = Main.getSymbolCombo(main).isPopupVisible();
        if (noGcc || !popup) {
            if (noGcc || Main.getSymbolCombo(main).getSelectedIndex() != -1) {
                new Thread(new PopupHideTask(this)).start();                
            }
        }
    }    
}
