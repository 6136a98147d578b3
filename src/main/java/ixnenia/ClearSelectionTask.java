package ixnenia;

class ClearSelectionTask implements Runnable {
    final Main main;

    ClearSelectionTask(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        Main.getChartTabs(this.main).setSelectedIndex(-1);
    }
}
