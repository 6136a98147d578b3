/*
 * Deletes the panel's current symbol on a mouse click. With flowFlag clear, only a left click goes
 * on, and the user must confirm. A symbol that is the group's composite first has the group's
 * composite cleared and saved. The symbol is then removed from the store and its file deleted, and
 * the main app refreshes if it shows the same group. With flowFlag set, the button and the dialog
 * answer are ignored, and only the table row is removed and the store committed. The symbol combo
 * is refilled in both modes.
 */
package ixnenia.actions;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.Main;
import ixnenia.model.Database;
import ixnenia.model2.SymbolListModel;

class DeleteSymbolMouseListener extends MouseAdapter {
    
    final SymbolGroupPanel panel;
    
    DeleteSymbolMouseListener(SymbolGroupPanel panel) {
        super();
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent e) {
        // flowFlag is read once into a local, so the whole click runs under one mode even if the
        // static field changes meanwhile.
        boolean flowFlag = SymbolGroupPanel.flowFlag;
        int state = e.getButton();
        if (!flowFlag) {
            if (state != MouseEvent.BUTTON1) {
                return;
            }
            // state is reused here: it becomes 1 when the symbol equals the group's composite,
            // else 0. Under flowFlag it keeps the button number, which nothing reads in that mode.
            state = panel.currentSymbol.getSymbol().equals(panel.currentGroup.getComposite()) ? 1 : 0;
        }
        int composite = state;
        // A composite symbol gets the message strings[2] plus the symbol. Any other symbol, and
        // any symbol under flowFlag, gets strings[0] plus the symbol.
        String string = !flowFlag ? (composite != 0 ? strings[2] + panel.currentSymbol.getSymbol() + "" : strings[0] + panel.currentSymbol.getSymbol() + "") : strings[0] + panel.currentSymbol.getSymbol() + "";
        // The dialog is shown in both modes, but its answer is only acted on when flowFlag is
        // clear.
        boolean confirmed = ApplicationState.getMainApp().confirm(strings[1], string, panel.getRootPane().getParent());
        if (!flowFlag && !confirmed) {
            return;
        }
        if (!flowFlag) {
            if (composite != 0) {
                // The group's composite is cleared and committed before the symbol is removed, so
                // the group no longer names the symbol being deleted.
                panel.currentGroup.setComposite(null);
                panel.groupStore.save(panel.currentGroup);
                panel.groupStore.commit();
            }
            panel.symbolStore.removeById(panel.currentSymbol.getId());
            try {
                panel.symbolChecker.deleteFile(panel.currentSymbol.getSymbol(), panel.currentSymbol.getId());
            }
            catch (IOException ex) {
                // A failed file delete is logged at SEVERE and the removal carries on.
                Logger.getLogger(SymbolGroupPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        ((SymbolListModel) SymbolGroupPanel.getSymbolTable(panel).getModel()).removeSymbol(panel.currentSymbol);
        // This commit runs in both modes and, with flowFlag clear, also covers the removeById
        // above.
        panel.symbolStore.commit();
        if (!flowFlag) {
            if (ApplicationState.getMainApp().getCurrentGroup() != null) {
                Main main = ApplicationState.getMainApp();
                // Objects.equals copes with a null id on either side; the refresh only happens
                // when the main app's current group is this symbol's group.
                if (Objects.equals(main.getCurrentGroup().getId(), panel.currentSymbol.getGroupId())) {
                    main = ApplicationState.getMainApp();
                    main.refresh(false);
                }
            }
            try {
                Database.createSchema();
            }
            catch (SQLException ex) {
                ErrorReporter.reportException(ex);
            }
        }
        SymbolGroupPanel.invokeRefillSymbolCombo(panel);
    }
    
    private static final String[] strings;
    
    static {
        String[] temp = new String[3];
        temp[0] = decode("");
        temp[1] = decode("");
        temp[2] = decode("");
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
               return 26;
           case 1:
               return 30;
           case 2:
               return 67;
           case 3:
               return 76;
           default:
               return 63;
        }
    }
}
