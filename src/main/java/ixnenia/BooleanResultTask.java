package ixnenia;

import java.awt.Component;

class BooleanResultTask implements Runnable {
    
     final String firstArg;
     final String secondArg;
     final Component component;
     
     final Main main;

    BooleanResultTask(final Main main, final String firstArg, final String secondArg, Component component) {
        this.main = main;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.component = component;
    }
    
    @Override
    public void run() {
        try {
            Main.setResult(main, (Object) Boolean.valueOf(Main.runTask(main, firstArg, secondArg, component)));
        } catch (final Throwable th) {
            ErrorReporter.reportException(th);
        }
    }
}
