/*
 * Keeps the panel's currentSymbol in step with the symbol table. On a selection change it reads
 * the value at the lowest selected row and stores it, cast to StockScript.
 */
package ixnenia.actions;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SymbolSelectionListener implements ListSelectionListener {

    final SymbolGroupPanel owner;

    SymbolSelectionListener(final SymbolGroupPanel owner) {
        this.owner = owner;
    }

    public void valueChanged(final ListSelectionEvent event) {
        // With bypassChecks clear, adjusting events and an empty selection (minimum index -1) are
        // ignored. With bypassChecks set, neither check applies and the update always runs.
        if (!SymbolGroupPanel.bypassChecks && (event
                .getValueIsAdjusting() ||
                (SymbolGroupPanel.getSymbolTable(SymbolSelectionListener.this.owner)
                        .getSelectionModel().getMinSelectionIndex() == -1))) {
            return;
        }
        // The selected row is read again from the selection model here rather than reused from the
        // check above.
        SymbolSelectionListener.this.owner.currentSymbol =
                (ixnenia.model.StockScript)SymbolGroupPanel
                    .getSymbolTable(SymbolSelectionListener.this.owner).getValueAt(
                        SymbolGroupPanel
                            .getSymbolTable(
                                SymbolSelectionListener.this.owner
                            )
                                .getSelectionModel()
                                    .getMinSelectionIndex(), -1
                    );
    }
}
