package ixnenia.actions;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionListener implements ListSelectionListener {

    final SymbolGroupPanel owner;

    RowSelectionListener(final SymbolGroupPanel owner) {
        this.owner = owner;
    }

    public void valueChanged(final ListSelectionEvent event) {
        if (!SymbolGroupPanel.bypassChecks && (event
                .getValueIsAdjusting() ||
                (SymbolGroupPanel.getSymbolTable(RowSelectionListener.this.owner)
                        .getSelectionModel().getMinSelectionIndex() == -1))) {
            return;
        }
        RowSelectionListener.this.owner.currentSymbol =
                (ixnenia.model.StockScript)SymbolGroupPanel
                    .getSymbolTable(RowSelectionListener.this.owner).getValueAt(
                        SymbolGroupPanel
                            .getSymbolTable(
                                RowSelectionListener.this.owner
                            )
                                .getSelectionModel()
                                    .getMinSelectionIndex(), -1
                    );
    }
}
