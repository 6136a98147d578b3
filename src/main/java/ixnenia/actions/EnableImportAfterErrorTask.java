/*
 * Re-enables the panel's import button after an import run ends with errors; ValidateAndImportTask
 * queues it on the event thread.
 */
package ixnenia.actions;

class EnableImportAfterErrorTask implements Runnable {

    final ValidateAndImportTask owner;

    EnableImportAfterErrorTask(final ValidateAndImportTask owner) {
        this.owner = owner;
    }

    public void run() {
        CsvImportPanel.getImportButton(EnableImportAfterErrorTask.this.owner.owner)
            .setEnabled(true);
    }
}
