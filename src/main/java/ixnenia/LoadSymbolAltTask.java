package ixnenia;

class LoadSymbolAltTask implements Runnable {

     final String param0;
     final String param1;
     final Main main;

    LoadSymbolAltTask(final Main main, final String param0, final String param1) {
        this.main = main;
        this.param0 = param0;
        this.param1 = param1;
    }

    @Override
    public void run() {
        try {
            Main.loadSymbolAlt(main, param0, param1);
        } catch (final Throwable th) {
            ErrorReporter.reportException(th);
        }
    }
}
