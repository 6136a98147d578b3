/*
 * Deletes the panel's currently selected group after the user confirms. It clears the panel's
 * symbol data, removes and commits the group's symbols, then removes and commits the group itself.
 * It then queues the table-row removal on the Swing event thread, clears the form and finally
 * calls Database.createSchema. While SymbolGroupPanel.flowFlag is set, no dialog is shown and
 * nothing is deleted.
 */
package ixnenia.actions;

import java.sql.SQLException;

import javax.swing.SwingUtilities;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.model.Database;
import ixnenia.model.ScriptGroup;

class DeleteGroupTask implements Runnable {
    
    final DeleteGroupMouseListener handler;
    
    DeleteGroupTask(DeleteGroupMouseListener handler) {
        this.handler = handler;
    }

    public void run() {
        ScriptGroup group = handler.panel.currentGroup;
        // The message is strings[1] followed by the group name, and the dialog is parented to the
        // parent of the panel's root pane.
        if (!SymbolGroupPanel.flowFlag && ApplicationState.getMainApp().confirm(strings[0], strings[1] + group.getName() + "", handler.panel.getRootPane().getParent())) {
            SymbolGroupPanel.invokeClearSymbolData(handler.panel, false);
            // The group's symbols are removed and committed before the group itself, so no stored
            // symbol is left pointing at a removed group id.
            handler.panel.symbolStore.removeByGroup(group.getId());
            handler.panel.symbolStore.commit();
            handler.panel.groupStore.remove(group.getId());
            handler.panel.groupStore.commit();
            // Row removal and the app reload run later on the event thread through
            // RemoveGroupRowTask, which reaches the panel through this task's handler.
            SwingUtilities.invokeLater(new RemoveGroupRowTask(this, group));
            SymbolGroupPanel.invokeClearForm(handler.panel, null);
            try {
                Database.createSchema();
            }
            catch (SQLException ex) {
                // A schema failure is only reported; the deletions committed above stay in place.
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

    /**
     * Each char is XORed with cipher_key of its index, so applying this twice gives back the
     * input; the result is interned.
     */
    private static String decode(String buffer) {
        char[] chars = buffer.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ cipher_key(i));
        }
        return new String(chars).intern();
    }
    
    /**
     * The key cycles with period five over the index: index 0 gives 21, and index 6 gives 56
     * because 6 % 5 = 1.
     */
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
