/*
 * Runs on the event thread, adding each ticker's symbol to the panel's selector combo in list
 * order, then clearing the selection.
 */
package ixnenia.actions;

import ixnenia.model.StockScript;

class PopulateSymbolsTask implements Runnable {
    final LoadSymbolsLauncher launcher;

    PopulateSymbolsTask(LoadSymbolsLauncher symbolsLauncher) {
        launcher = symbolsLauncher;
    }

    public void run() {
        boolean r = SymbolGroupPanel.controlFlag;
        for (StockScript ticker : launcher.panel.tickers) {
            CompositeSettingsPanel.getSelectorCombo(launcher.panel)
                    .addItem(ticker.getSymbol());
            if (r) {
                return;
            }
            if (r) {
                break;
            }
        }
        // Index -1 leaves the combo with a null selection, which saveComposite rejects until the
        // user picks a symbol.
        CompositeSettingsPanel.getSelectorCombo(launcher.panel).setSelectedIndex(-1);
    }
}
