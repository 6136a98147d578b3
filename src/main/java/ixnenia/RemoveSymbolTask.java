/*
 * Runnable that removes a symbol for a provider through Main.removeSymbol; any Throwable, errors
 * included, is reported via ErrorReporter instead of escaping the running thread.
 */
package ixnenia;

class RemoveSymbolTask implements Runnable {
    final String symbol;
    final String provider;
    final Main main;

    RemoveSymbolTask(final Main main, final String symbol, final String provider) {
        this.main = main;
        this.symbol = symbol;
        this.provider = provider;
    }
    
    @Override
    public void run() {
        try {
            Main.removeSymbol(main, symbol, provider);
        } catch (final Throwable e) {
            ErrorReporter.reportException(e);
        }
    }
}
