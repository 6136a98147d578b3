/*
 * Runnable that sets the main application's symbol label to a fixed prefix followed by the
 * script's symbol.
 */
package ixnenia;

import ixnenia.model.StockScript;

class SymbolLabelUpdater implements Runnable {

    final StockScript script;
    final Main main;
    private static final String symbolPrefix;

    // decodes the obfuscated label prefix
    static {
        char[] chars = "".toCharArray();
        // Keys cycle with index mod 5, so index 5 reuses key 1 from index 0.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        symbolPrefix = new String(chars).intern();
    }

    SymbolLabelUpdater(final Main main, final StockScript script) {
        this.main = main;
        this.script = script;
    }

    @Override
    public void run() {
        // The label is looked up through ApplicationState.getMainApp() when run; a null symbol
        // shows as the prefix followed by the text null, since string concatenation renders null
        // that way.
        ApplicationState.getMainApp().getSymbolLabel().setText(SymbolLabelUpdater.symbolPrefix + this.script.getSymbol());
    }
}
