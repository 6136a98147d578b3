/*
 * Runnable that writes labelText followed by the quote's symbol into the main application's status
 * label, replacing the label's previous text.
 */
package ixnenia.feed;

import ixnenia.ApplicationState;
import ixnenia.model.StockScript;

class SymbolLabelUpdater implements Runnable {
    final StockScript quote;
    final AppState owner;
    private static final String labelText = "".intern();

    SymbolLabelUpdater(AppState owner, StockScript quote) {
        this.owner = owner;
        this.quote = quote;
    }

    @Override
    public void run() {
        ApplicationState.getMainApp().getStatusLabel().setText(labelText + quote.getSymbol());
    }
}
