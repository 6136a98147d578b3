/*
 * Opens the symbol chosen in the symbol box through Main.loadSelectedSymbol, then closes the box's
 * popup list.
 */
package ixnenia;

class LoadSelectedSymbolTask implements Runnable {

    final SymbolComboListener owner;

    LoadSelectedSymbolTask(SymbolComboListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.main.loadSelectedSymbol();
        Main.getSymbolCombo(owner.main).hidePopup();
    }
}
