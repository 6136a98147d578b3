/*
 * Marks a SymbolGroupPanel as closing when its window closes and asks the user a yes/no question
 * through the main application; a yes sets the panel's stopRequested flag.
 */
package ixnenia.actions;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import ixnenia.ApplicationState;

class WindowCloseListener extends WindowAdapter {
    
    final SymbolGroupPanel panel;
    
    WindowCloseListener(SymbolGroupPanel panel) {
        super();
        this.panel = panel;
    }

    public void windowClosing(WindowEvent e) {
        panel.closing = true;
        boolean answer = panel.stopRequested;
        // With flowFlag set no question is asked, so stopRequested keeps its current value.
        if (!SymbolGroupPanel.flowFlag) {
            // A stop already requested needs no second confirmation.
            if (answer) {
                return;
            }
            // Uses strings[1] and strings[0] as the first two arguments and the parent of the
            // panel's root pane as the third.
            answer = ApplicationState.getMainApp().askYesNo(strings[1], strings[0], panel.getRootPane().getParent());
        }
        if (answer) {
            panel.stopRequested = true;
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
     * Same XOR scheme as in DataImporter, but cipher_key has its own five-value cycle.
     */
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
               return 32;
           case 1:
               return 79;
           case 2:
               return 38;
           case 3:
               return 65;
           default:
               return 39;
        }
    }
}
