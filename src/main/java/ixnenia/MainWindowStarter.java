package ixnenia;

class MainWindowStarter implements Runnable {

    @Override
    public void run() {
        new ChartActions();
    }
}
