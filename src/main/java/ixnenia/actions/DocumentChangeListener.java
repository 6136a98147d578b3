/*
 * Turns every insert, removal or attribute change in a watched Swing document into a deferred
 * refresh of its SymbolGroupPanel through invokeRefreshLater.
 */
package ixnenia.actions;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
    
    final SymbolGroupPanel panel;
    
    DocumentChangeListener(SymbolGroupPanel panel) {
        this.panel = panel;
    }

    public void insertUpdate(DocumentEvent e) {
        SymbolGroupPanel.invokeRefreshLater(panel);
    }

    public void removeUpdate(DocumentEvent e) {
        SymbolGroupPanel.invokeRefreshLater(panel);
    }

    public void changedUpdate(DocumentEvent e) {
        SymbolGroupPanel.invokeRefreshLater(panel);
    }
}
