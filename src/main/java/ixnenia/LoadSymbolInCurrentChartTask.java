/*
 * The worker for opening a symbol in the current chart. Main.promptSymbol starts it on a new
 * thread, and any failure of the load is reported instead of ending the thread.
 */
package ixnenia;

class LoadSymbolInCurrentChartTask implements Runnable {

     final String symbol;
     final String provider;
     final Main main;

    LoadSymbolInCurrentChartTask(final Main main, final String symbol, final String provider) {
        this.main = main;
        this.symbol = symbol;
        this.provider = provider;
    }

    @Override
    public void run() {
        try {
            Main.loadSymbolInCurrentChart(main, symbol, provider);
        } catch (final Throwable th) {
            ErrorReporter.reportException(th);
        }
    }
}
