package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.sql.SQLException;

import javax.swing.SwingUtilities;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.model.Database;
import ixnenia.model.ScriptGroup;

class SymbolLoadTask implements Runnable {
    
    final RowClickHandler panel;
    
    SymbolLoadTask(RowClickHandler panel) {
        this.panel = panel;
    }

    public void run() {
        ScriptGroup stock = panel.panel.currentGroup;
        if (!SymbolGroupPanel.flowFlag && ApplicationState.getMainApp().confirm(strings[0], strings[1] + stock.getName() + "", panel.panel.getRootPane().getParent())) {
            SymbolGroupPanel.invokeRefreshSymbols(panel.panel, false);
            panel.panel.symbolStore.removeByGroup(stock.getId());
            panel.panel.symbolStore.commit();
            panel.panel.groupStore.remove(stock.getId());
            panel.panel.groupStore.commit();
            SwingUtilities.invokeLater(new RefreshTableTask(this, stock));
            SymbolGroupPanel.onLoadRequested(panel.panel, (ActionEvent) null);
            try {
                Database.createSchema();
            }
            catch (SQLException ex) {
                ErrorReporter.reportException(ex);
            }
        }
    }
    
    private static final String[] strings;
    
    static {
        String[] temp = new String[2];
        temp[0] = decode("");
        temp[1] = decode("");
        strings = temp;
    }

    private static String decode(String buffer) {
        char[] chars = buffer.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ cipher_key(i));
        }
        return new String(chars).intern();
    }
    
    private static int cipher_key(int index) {
        switch (index % 5) {
           case 0:
               return 21;
           case 1:
               return 56;
           case 2:
               return 53;
           case 3:
               return 1;
           default:
               return 86;
        }
    }
}
