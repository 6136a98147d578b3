package ixnenia;

class MainRefreshTask2 implements Runnable {
    final Main main;

    MainRefreshTask2(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        this.main.refreshCharts();
    }
}
