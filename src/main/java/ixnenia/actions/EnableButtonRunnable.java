package ixnenia.actions;

class EnableButtonRunnable implements Runnable {
    final ValidateCompositeTask owner;

    EnableButtonRunnable(final ValidateCompositeTask validateCompositeTask) {
        super();
        owner = validateCompositeTask;
    }

    @Override
    public void run() {
        CsvImportPanel.getImportButton(owner.owner).setEnabled(true);
    }
}
