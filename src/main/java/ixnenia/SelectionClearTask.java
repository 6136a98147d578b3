package ixnenia;

class SelectionClearTask implements Runnable {
    final Main main;

    SelectionClearTask(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        Main.getSelectionBox(main).setSelectedIndex(-1);
    }
}
