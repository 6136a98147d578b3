/*
 * Re-enables the import button of the panel behind the given ValidateAndImportTask; it is queued
 * on the event thread after the column check fails.
 */
package ixnenia.actions;

class EnableImportAfterCheckTask implements Runnable {
    final ValidateAndImportTask owner;

    EnableImportAfterCheckTask(final ValidateAndImportTask validateCompositeTask) {
        super();
        owner = validateCompositeTask;
    }

    @Override
    public void run() {
        CsvImportPanel.getImportButton(owner.owner).setEnabled(true);
    }
}
