/*
 * Calls ImportErrorPanel.invokeClose for its panel on each action and drops the event.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseErrorListener implements ActionListener {
    
    final ImportErrorPanel panel;
    
    CloseErrorListener(ImportErrorPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ImportErrorPanel.invokeClose(panel);
    }
}
