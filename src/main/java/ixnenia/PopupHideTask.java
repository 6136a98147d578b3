package ixnenia;

class PopupHideTask implements Runnable {

    final ComboPopupListener owner;

    PopupHideTask(ComboPopupListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.main.loadSelectedSymbol();
        Main.getSymbolCombo(owner.main).hidePopup();
    }
}
