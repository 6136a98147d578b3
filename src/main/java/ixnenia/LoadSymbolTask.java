package ixnenia;

class LoadSymbolTask implements Runnable {
    final String firstArg;
    final String secondArg;
    final Main main;

    LoadSymbolTask(final Main main, final String firstArg, final String secondArg) {
        this.main = main;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public void run() {
        try {
            Main.loadSymbol(main, firstArg, secondArg);
        } catch (final Throwable e) {
            ErrorReporter.reportException(e);
        }
    }
}
