/*
 * Enables the save button only when checks are active and the name field holds at least one
 * character.
 */
package ixnenia.actions;

class TextFieldEnableTask implements Runnable {

    final SymbolGroupPanel owner;

    TextFieldEnableTask(final SymbolGroupPanel owner) {
        this.owner = owner;
    }

    public void run() {
        // The null check on the document comes first, so getLength is never called on a missing
        // document.
        if (!SymbolGroupPanel.bypassChecks && ((SymbolGroupPanel.getNameField(
                this.owner).getDocument() != null && SymbolGroupPanel
                    .getNameField(this.owner).getDocument().getLength() > 0))) {
            SymbolGroupPanel.getSaveButton(this.owner).setEnabled(true);
        } else {
            SymbolGroupPanel.getSaveButton(this.owner).setEnabled(false);
        }
    }
}
